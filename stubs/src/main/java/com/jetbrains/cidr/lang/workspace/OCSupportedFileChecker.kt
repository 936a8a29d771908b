// Stand-in for the C/C++ plug-in's API: tells the files its language support handles, by their extension.
package com.jetbrains.cidr.lang.workspace

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

object OCSupportedFileChecker {
  private val extensions = setOf("c", "cc", "cpp", "cxx", "c++", "cu", "h", "hh", "hpp", "hxx", "h++", "inl", "ipp", "tpp", "m", "mm")

  @JvmStatic fun isSupported(project: Project, file: VirtualFile): Boolean =
    !file.isDirectory && file.extension?.lowercase() in extensions
}

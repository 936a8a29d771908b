// Stand-in for the host IDE's API: the project's folder and paths relative to it.
package com.intellij.mcpserver.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.toNioPathOrNull
import java.nio.file.Path

val Project.projectDirectory: Path get() = Path.of(checkNotNull(basePath) { "The project has no folder" }).toAbsolutePath().normalize()

/** The path of [file] relative to this folder, with '/', or else its absolute path. */
fun Path.relativizeIfPossible(file: VirtualFile): String {
  val path = file.toNioPathOrNull()?.takeIf { it.startsWith(this) } ?: return file.path
  return relativize(path).joinToString("/")
}

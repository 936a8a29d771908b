// Stand-in for the host IDE's API: the local file system, finding the files that exist on disk.
package com.intellij.openapi.vfs

import java.nio.file.Files
import java.nio.file.Path

object LocalFileSystem {
  @JvmStatic fun getInstance(): LocalFileSystem = this

  fun findFileByNioFile(file: Path): VirtualFile? = if (Files.exists(file)) VirtualFile(file.toString()) else null
}

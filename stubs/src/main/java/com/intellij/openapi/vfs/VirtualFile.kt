// Stand-in for the host IDE's API: a file of the local file system, named by its absolute, normalized path.
package com.intellij.openapi.vfs

import java.nio.file.Files
import java.nio.file.Path

open class VirtualFile(path: String) {
  private val nioPath: Path = Path.of(path).toAbsolutePath().normalize()
  val path: String = nioPath.toString()
  val name: String get() = nioPath.fileName?.toString() ?: path
  val extension: String? get() = name.substringAfterLast('.', "").ifEmpty { null }
  val isDirectory: Boolean get() = Files.isDirectory(nioPath)

  fun toNioPath(): Path = nioPath

  override fun equals(other: Any?): Boolean = other is VirtualFile && other.path == path
  override fun hashCode(): Int = path.hashCode()
  override fun toString(): String = path
}

fun VirtualFile.toNioPathOrNull(): Path? = toNioPath()

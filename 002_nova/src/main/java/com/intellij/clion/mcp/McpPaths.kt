package com.intellij.clion.mcp

import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.util.projectDirectory
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile

/** The file at [path] relative to the project folder; fails the tool for a path outside that folder or a missing file. */
fun Project.resolvePathFromMcp(path: String): VirtualFile {
  val projectDir = projectDirectory
  val resolved = projectDir.resolve(path).normalize()
  if (!resolved.startsWith(projectDir)) mcpFail("Path '$path' is outside the project directory")
  return LocalFileSystem.getInstance().findFileByNioFile(resolved) ?: mcpFail("File '$path' not found")
}

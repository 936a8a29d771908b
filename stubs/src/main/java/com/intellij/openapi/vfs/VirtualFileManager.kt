// Stand-in for the host IDE's API: finds virtual files, and names the topic of file changes.
package com.intellij.openapi.vfs

import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.util.messages.Topic
import java.nio.file.Files
import java.nio.file.Path

class VirtualFileManager private constructor() {
  fun findFileByNioPath(path: Path): VirtualFile? = if (Files.exists(path)) VirtualFile(path.toString()) else null

  companion object {
    /** File changes, published on a project's message bus after they happened. */
    @JvmField val VFS_CHANGES_BG: Topic<BulkFileListener> = Topic.create("file changes", BulkFileListener::class.java)
    private val instance = VirtualFileManager()

    @JvmStatic fun getInstance(): VirtualFileManager = instance
  }
}

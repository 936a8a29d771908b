// Stand-in for the host IDE's API: the file changes of a batch, named by absolute paths.
package com.intellij.openapi.vfs.newvfs.events

import com.intellij.openapi.vfs.VirtualFile

abstract class VFileEvent(val path: String)

class VFileContentChangeEvent(path: String) : VFileEvent(path)

class VFileCreateEvent(path: String) : VFileEvent(path)

class VFileDeleteEvent(path: String) : VFileEvent(path)

class VFileCopyEvent(val newParent: VirtualFile, val newChildName: String) : VFileEvent("${newParent.path}/$newChildName")

class VFileMoveEvent(val oldPath: String, val newPath: String) : VFileEvent(newPath)

/** A changed property of [file]; a change of its name is a rename from [oldPath]. */
class VFilePropertyChangeEvent(val file: VirtualFile, val propertyName: String, val oldPath: String) : VFileEvent(file.path) {
  val isRename: Boolean get() = propertyName == "name"
}

// Stand-in for the host IDE's API: a listener to batches of file changes.
package com.intellij.openapi.vfs.newvfs

import com.intellij.openapi.vfs.newvfs.events.VFileEvent

interface BulkFileListener {
  fun after(events: List<VFileEvent>) {}
}

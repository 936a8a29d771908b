// Stand-in for the C/C++ plug-in's API: a file listener that handles each batch of changes later, in order, in a coroutine.
package com.jetbrains.cidr

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

abstract class ReactiveBulkFileListener(scope: CoroutineScope, disposable: Disposable) : BulkFileListener {
  private val batches = Channel<List<VFileEvent>>(Channel.UNLIMITED)

  init {
    val job = scope.launch { for (batch in batches) processEventsInBackground(batch) }
    Disposer.register(disposable, object : Disposable {
      override fun dispose() = job.cancel()
    })
  }

  override fun after(events: List<VFileEvent>) {
    batches.trySend(events)
  }

  abstract suspend fun processEventsInBackground(events: List<VFileEvent>)
}

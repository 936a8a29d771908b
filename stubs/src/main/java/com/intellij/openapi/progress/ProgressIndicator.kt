// Stand-in for the host IDE's API: blocking code that checks for the cancellation of the coroutine that runs it.
package com.intellij.openapi.progress

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.runInterruptible

fun interface ProgressIndicator {
  /** Throws a CancellationException once the work was cancelled. */
  fun checkCanceled()
}

/** Runs blocking [action] on a pool thread; cancelling the coroutine interrupts it and cancels its indicator. */
suspend fun <T> coroutineToIndicator(action: (ProgressIndicator) -> T): T {
  val job = currentCoroutineContext().job
  return runInterruptible(Dispatchers.IO) { action(ProgressIndicator { job.ensureActive() }) }
}

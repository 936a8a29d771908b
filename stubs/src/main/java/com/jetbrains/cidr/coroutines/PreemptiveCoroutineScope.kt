// Stand-in for the C/C++ plug-in's API: a scope where each new task cancels the previous one and starts after it ended.
package com.jetbrains.cidr.coroutines

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

class PreemptiveCoroutineScope(name: String, parent: CoroutineScope) {
  private val job = SupervisorJob(parent.coroutineContext[Job])
  private val scope = CoroutineScope(parent.coroutineContext + job + CoroutineName(name))
  private var last: Job? = null

  fun launchCancelling(block: suspend CoroutineScope.() -> Unit): Job = synchronized(this) {
    val previous = last
    previous?.cancel()
    scope.launch {
      previous?.join()
      block()
    }.also { last = it }
  }

  suspend fun cancelAllChildren() {
    job.children.toList().forEach { it.cancelAndJoin() }
  }
}

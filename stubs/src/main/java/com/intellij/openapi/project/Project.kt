// Stand-in for the host IDE's API: an open project with its folder, services, message bus and coroutine scope.
package com.intellij.openapi.project

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.ServiceContainer
import com.intellij.openapi.util.Disposer
import com.intellij.util.messages.MessageBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class Project(val basePath: String?) : ServiceContainer() {
  val messageBus: MessageBus = MessageBus()
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  override fun serviceArguments(): List<Any> = listOf(this, CoroutineScope(SupervisorJob(coroutineScope.coroutineContext[kotlinx.coroutines.Job]) + Dispatchers.Default))

  fun close() {
    createdServices().filterIsInstance<Disposable>().forEach { Disposer.dispose(it) }
    coroutineScope.cancel()
  }
}

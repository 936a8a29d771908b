// Stand-in for the host IDE's API: the application, its services and the read/write lock.
package com.intellij.openapi.application

import com.intellij.openapi.components.ServiceContainer
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

open class Application : ServiceContainer() {
  override fun serviceArguments(): List<Any> = emptyList()
}

object ApplicationManager {
  @Volatile private var application = Application()

  @JvmStatic fun getApplication(): Application = application

  @JvmStatic fun setApplication(application: Application) {
    this.application = application
  }
}

private val lock = ReentrantReadWriteLock()

suspend fun <T> readAction(action: () -> T): T = lock.read(action)

/**
 * Unlike the IDE, which runs this on the event dispatch thread, the stub takes the write lock on
 * the calling thread.
 */
suspend fun <T> edtWriteAction(action: () -> T): T = lock.write(action)

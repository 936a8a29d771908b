// Stand-in for the host IDE's API: a named logger over java.util.logging that also keeps the errors it logged.
package com.intellij.openapi.diagnostic

import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Level

class Logger private constructor(private val log: java.util.logging.Logger) {
  fun info(message: String) = log.info(message)

  fun warn(message: String) = log.warning(message)

  fun warn(t: Throwable) = log.warning(t.toString())

  fun error(t: Throwable) {
    errors.add(t)
    log.log(Level.SEVERE, t.toString(), t)
  }

  companion object {
    /** Every throwable logged as an error, so that a host can tell that something unexpected happened. */
    @JvmField val errors: MutableList<Throwable> = CopyOnWriteArrayList()

    @JvmStatic fun getInstance(category: Class<*>): Logger = Logger(java.util.logging.Logger.getLogger(category.name))
  }
}

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

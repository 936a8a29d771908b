// Stand-in for the host IDE's API: topics and a message bus that delivers each message to every subscriber at once.
package com.intellij.util.messages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class Topic<L : Any>(val displayName: String, val listenerClass: Class<L>) {
  companion object {
    @JvmStatic fun <L : Any> create(displayName: String, listenerClass: Class<L>): Topic<L> = Topic(displayName, listenerClass)
  }
}

class MessageBus {
  private class Subscription(val topic: Topic<*>, val listener: Any, val connection: MessageBusConnection)

  private val subscriptions = CopyOnWriteArrayList<Subscription>()

  fun connect(): MessageBusConnection = MessageBusConnection(this)

  fun connect(scope: CoroutineScope): MessageBusConnection {
    val connection = connect()
    scope.coroutineContext[Job]?.invokeOnCompletion { connection.disconnect() }
    return connection
  }

  internal fun add(topic: Topic<*>, listener: Any, connection: MessageBusConnection) {
    subscriptions.add(Subscription(topic, listener, connection))
  }

  internal fun remove(connection: MessageBusConnection) {
    subscriptions.removeIf { it.connection === connection }
  }

  /**
   * Only listeners subscribed on this bus get the call; the IDE's bus also reaches listeners
   * declared in plugin.xml and, by the topic's broadcast direction, child buses.
   */
  fun <L : Any> syncPublisher(topic: Topic<L>): L {
    val proxy = Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { _, method, args ->
      if (method.declaringClass == Any::class.java) return@newProxyInstance null
      for (subscription in subscriptions) {
        if (subscription.topic !== topic) continue
        try {
          method.invoke(subscription.listener, *(args ?: emptyArray()))
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
      }
      null
    }
    return topic.listenerClass.cast(proxy)
  }
}

class MessageBusConnection internal constructor(private val bus: MessageBus) {
  fun <L : Any> subscribe(topic: Topic<L>, listener: L) {
    bus.add(topic, listener, this)
  }

  fun disconnect() {
    bus.remove(this)
  }
}

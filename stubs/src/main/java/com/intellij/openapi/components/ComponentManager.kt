// Stand-in for the host IDE's API: the service containers of the application and of each project.
package com.intellij.openapi.components

import java.lang.reflect.Modifier

interface ComponentManager {
  fun <T : Any> getService(serviceClass: Class<T>): T?
}

inline fun <reified T : Any> ComponentManager.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("No service ${T::class.java.name}")

suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = service()

annotation class Service(vararg val value: Level = []) {
  enum class Level { APP, PROJECT }
}

/** Holds registered services and creates concrete ones on first use, from the widest constructor that [serviceArguments] fill. */
abstract class ServiceContainer : ComponentManager {
  private val services = LinkedHashMap<Class<*>, Any>()

  protected abstract fun serviceArguments(): List<Any>

  fun <T : Any> registerService(serviceClass: Class<T>, instance: T) {
    synchronized(services) { services[serviceClass] = instance }
  }

  fun createdServices(): List<Any> = synchronized(services) { services.values.toList() }

  override fun <T : Any> getService(serviceClass: Class<T>): T? = synchronized(services) {
    services[serviceClass]?.let { return serviceClass.cast(it) }
    // Unlike the IDE, which creates only services declared in plugin.xml or marked with @Service,
    // the stub builds any concrete class, trying the longest prefix of serviceArguments first.
    if (serviceClass.isInterface || Modifier.isAbstract(serviceClass.modifiers)) return null
    val arguments = serviceArguments()
    for (size in arguments.size downTo 0) {
      val wanted = arguments.take(size)
      val constructor = serviceClass.declaredConstructors.firstOrNull { c ->
        c.parameterCount == size && c.parameterTypes.zip(wanted).all { (type, value) -> type.isInstance(value) }
      } ?: continue
      constructor.isAccessible = true
      val created = serviceClass.cast(constructor.newInstance(*wanted.toTypedArray()))
      services[serviceClass] = created
      return created
    }
    null
  }
}

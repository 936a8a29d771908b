// Stand-in for the host IDE's API: notifications to the user, published on the project's message bus; expiring one clears it.
package com.intellij.notification

import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import java.util.concurrent.CopyOnWriteArrayList

enum class NotificationType { WARNING, ERROR }

class Notification(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  private val expireActions = CopyOnWriteArrayList<Runnable>()

  @Volatile var isExpired: Boolean = false
    private set

  fun notify(project: Project) = project.messageBus.syncPublisher(Notifications.TOPIC).notify(this)

  fun whenExpired(action: Runnable): Notification = apply { expireActions.add(action) }

  fun expire() {
    if (isExpired) return
    isExpired = true
    expireActions.forEach { it.run() }
  }
}

interface Notifications {
  fun notify(notification: Notification)

  companion object {
    @JvmField val TOPIC: Topic<Notifications> = Topic.create("notifications", Notifications::class.java)
  }
}

// Stand-in for the C/C++ plug-in's API: other C/C++ project models of a project, and the topic of their state changes.
package com.jetbrains.cidr.project.workspace

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import java.util.concurrent.CopyOnWriteArrayList

open class CidrWorkspace(val project: Project) {
  fun markInitialized() {
    project.service<Initialized>().add(this)
  }

  private class Initialized : CopyOnWriteArrayList<CidrWorkspace>()

  companion object {
    @JvmStatic fun getInitializedWorkspaces(project: Project): Collection<CidrWorkspace> = project.service<Initialized>()
  }
}

interface CidrWorkspaceInstantaneousStateChangeListener {
  fun workspaceInstantaneousStateChanged()

  companion object {
    @JvmField val TOPIC: Topic<CidrWorkspaceInstantaneousStateChangeListener> =
      Topic.create("workspace state", CidrWorkspaceInstantaneousStateChangeListener::class.java)
  }
}

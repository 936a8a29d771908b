// Stand-in for the host IDE's API: the project's workspace model, a project service.
package com.intellij.platform.backend.workspace

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.workspace.storage.ImmutableEntityStorage
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.toBuilder

class WorkspaceModel(val project: Project) {
  @Volatile var currentSnapshot: ImmutableEntityStorage = ImmutableEntityStorage(emptyList())
    private set

  /** Applies [updater] to a builder of the current snapshot and makes the result current, one update at a time. */
  fun update(description: String, updater: (MutableEntityStorage) -> Unit) = synchronized(this) {
    currentSnapshot = currentSnapshot.toBuilder().also(updater).toSnapshot()
  }

  companion object {
    @JvmStatic fun getInstance(project: Project): WorkspaceModel = project.service()
  }
}

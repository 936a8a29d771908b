// Stand-in for the host IDE's API: the backend's project model; the stand-in's is always in sync.
package com.intellij.clion.radler.core.projectmodel

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

class RadProjectModelHost {
  suspend fun <T> withSyncedProject(action: suspend () -> T): T = action()

  companion object {
    suspend fun getInstanceAsync(project: Project): RadProjectModelHost = project.serviceAsync()
  }
}

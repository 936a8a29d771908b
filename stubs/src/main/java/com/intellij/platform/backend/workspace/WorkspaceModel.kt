// Stand-in for the host IDE's API: the project's workspace model, a project service.
package com.intellij.platform.backend.workspace

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

class WorkspaceModel(val project: Project) {
  companion object {
    @JvmStatic fun getInstance(project: Project): WorkspaceModel = project.service()
  }
}

package com.intellij.clion.openfolder.workspace

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/** Starts keeping the resolve configurations in step with c_cpp_properties.json once the project is open. */
class CCppPropertiesStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) = project.serviceAsync<CCppPropertiesService>().start()
}

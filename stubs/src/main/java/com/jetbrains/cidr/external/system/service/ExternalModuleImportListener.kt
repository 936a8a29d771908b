// Stand-in for the C/C++ plug-in's API: the topic announcing that an external build system imported its modules.
package com.jetbrains.cidr.external.system.service

import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

interface ExternalModuleImportListener {
  fun onModulesImported(project: Project)

  companion object {
    @JvmField val TOPIC: Topic<ExternalModuleImportListener> = Topic.create("modules imported", ExternalModuleImportListener::class.java)
  }
}

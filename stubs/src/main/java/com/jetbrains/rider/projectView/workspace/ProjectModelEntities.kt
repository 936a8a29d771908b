// Stand-in for the host IDE's API: the project model's entities of the files that belong to the project.
package com.jetbrains.rider.projectView.workspace

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.backend.workspace.WorkspaceModel
import java.util.concurrent.CopyOnWriteArrayList

/** A project service: the files that the host put into the project model; a file's entity id is its index + 1. */
class ProjectModelFiles {
  val files: MutableList<VirtualFile> = CopyOnWriteArrayList()
}

class ProjectModelEntity(val id: Int)

fun WorkspaceModel.getProjectModelEntities(file: VirtualFile, project: Project): List<ProjectModelEntity> {
  val index = project.service<ProjectModelFiles>().files.indexOf(file)
  return if (index < 0) emptyList() else listOf(ProjectModelEntity(index + 1))
}

fun ProjectModelEntity.getId(project: Project): Int? = id

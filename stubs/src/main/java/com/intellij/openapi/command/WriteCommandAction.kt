// Stand-in for the host IDE's API: an undoable command that runs under the write lock.
package com.intellij.openapi.command

import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.project.Project

suspend fun <T> writeCommandAction(project: Project, commandName: String, action: () -> T): T = edtWriteAction(action)

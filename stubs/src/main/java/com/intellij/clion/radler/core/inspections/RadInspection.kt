// Stand-in for the host IDE's API: the backend's inspections of a project model entity's file, computed from its text.
package com.intellij.clion.radler.core.inspections

import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.DaemonKind
import com.jetbrains.rider.model.Issue
import com.jetbrains.rider.model.IssueGroup
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.projectView.workspace.ProjectModelFiles

object RadInspection {
  private val todo = Regex("\\bTODO\\b")
  private val trailingBlanks = Regex("[ \t]+$", RegexOption.MULTILINE)
  private val include = Regex("^[ \t]*#[ \t]*include\\b", RegexOption.MULTILINE)

  /** Unmatched braces are errors, TODOs warnings, trailing blanks suggestions; includes are not shown. */
  suspend fun runBackendSession(
    lifetime: Lifetime, project: Project, projectId: Int, issueGroup: IssueGroup, daemonKind: DaemonKind,
  ): List<Issue> {
    val file = project.service<ProjectModelFiles>().files[projectId - 1]
    val text = readAction { FileDocumentManager.getInstance().getDocument(file)?.text } ?: return emptyList()
    val issues = ArrayList<Issue>()
    val open = ArrayDeque<Int>()
    text.forEachIndexed { offset, c ->
      if (c == '{') open.addLast(offset)
      else if (c == '}' && open.removeLastOrNull() == null) issues.add(Issue(IssueSeverity.Error, offset, "Unmatched '}'"))
    }
    open.mapTo(issues) { Issue(IssueSeverity.Error, it, "Missing '}'") }
    todo.findAll(text).mapTo(issues) { Issue(IssueSeverity.Warning, it.range.first, "TODO comment") }
    trailingBlanks.findAll(text).mapTo(issues) { Issue(IssueSeverity.Suggestion, it.range.first, "Trailing whitespace") }
    include.findAll(text).mapTo(issues) { Issue(IssueSeverity.DoNotShow, it.range.first, "Include directive") }
    return issues.sortedBy { it.start }
  }
}

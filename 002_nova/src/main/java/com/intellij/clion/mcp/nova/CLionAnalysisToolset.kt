/*
 * Reports a file's errors and warnings over MCP. Files accepted by the C/C++ language support go
 * through the backend inspection session, and all other files are handed to the generic analysis
 * toolset. For a supported file, the tool resolves the path and waits until the project model is
 * synced. It then finds the file's project entity and document and awaits the patch engine queue.
 * Finally it runs the session under a timeout, filtering each issue by severity and converting its
 * offset into a 1-based line and column.
 */
package com.intellij.clion.mcp.nova

import com.intellij.clion.mcp.resolvePathFromMcp
import com.intellij.clion.radler.core.inspections.RadInspection
import com.intellij.clion.radler.core.projectmodel.RadProjectModelHost
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.project
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.reportToolActivity
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.toolsets.general.AnalysisToolset
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.jetbrains.cidr.lang.workspace.OCSupportedFileChecker
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.model.DaemonKind
import com.jetbrains.rider.model.Issue
import com.jetbrains.rider.model.IssueGroup
import com.jetbrains.rider.model.IssueSeverity
import com.jetbrains.rider.projectView.workspace.getId
import com.jetbrains.rider.projectView.workspace.getProjectModelEntities
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * MCP toolset providing CLion-specific file analysis.
 *
 * Provides `get_file_problems` using [RadInspection] for files supported
 * by CLion's language support and falls back to [AnalysisToolset] otherwise.
 */
class CLionAnalysisToolset : McpToolset {
    @McpTool
    @McpDescription(
        """
        |Analyzes the specified file for errors and warnings using IntelliJ's inspections (also ReSharper++'s, clangd and clang-tidy).
        |Use this tool to identify coding issues, syntax errors, and other problems in a specific file.
        |Returns a list of problems found in the file, including severity, description, and location information.
        |Note: Only analyzes files within the project directory.
        |Note: Lines and Columns are 1-based.
    """,
    )
    /**
     * The result's filePath is the resolved file's path, not the argument as given. The timeout
     * covers only the inspection session, not the sync or queue waits before it.
     */
    suspend fun get_file_problems(
        @McpDescription("Path relative to the project root") filePath: String,
        @McpDescription("Whether to include only errors or include both errors and warnings") errorsOnly: Boolean = true,
        @McpDescription("Timeout in milliseconds") timeout: Int = 10000,
    ): AnalysisToolset.FileProblemsResult {
        currentCoroutineContext().reportToolActivity(CLionMCPBundle.message("label.analysing", filePath))

        val project = currentCoroutineContext().project
        val vFile = project.resolvePathFromMcp(filePath)

        if (!OCSupportedFileChecker.isSupported(project, vFile)) {
            // Fall back to the default AnalysisToolset for unsupported files
            return AnalysisToolset().get_file_problems(filePath, errorsOnly, timeout)
        }

        val workspaceModel = project.serviceAsync<WorkspaceModel>()

        // Resolve the project model entity only once the project model is synced.
        val host = RadProjectModelHost.getInstanceAsync(project)
        
        return host.withSyncedProject {
            // Only the first matching project entity is used; a file with no entity fails the
            // call.
            val projectId =
                workspaceModel.getProjectModelEntities(vFile, project).firstOrNull()?.getId(project)
                    ?: mcpFail("Cannot find project entity for '$filePath'")

            val document = readAction {
                FileDocumentManager.getInstance().getDocument(vFile)
            } ?: mcpFail("Cannot open document for '$filePath'")

            project.awaitPatchEngineQueue()

            // The list lives outside the timeout block, so problems gathered before a timeout are
            // still returned.
            val problems = mutableListOf<AnalysisToolset.FileProblem>()
            // withTimeoutOrNull yields null only when the deadline passes, because a completed
            // block yields Unit. With the default 10000, a session still running after ten seconds
            // gives timedOut = true plus whatever was collected.
            val timedOut = withTimeoutOrNull(timeout.toDuration(DurationUnit.MILLISECONDS)) {
                // The lifetime ends when this block exits, including when the timeout cancels it,
                // so the backend session is bound to this call.
                Lifetime.using { lt ->
                    val issues = RadInspection.runBackendSession(
                        lt, project, projectId,
                        IssueGroup.All, DaemonKind.VisibleDocument
                    )

                    for (issue in issues) {
                        val severityString = mapSeverity(issue.severity, errorsOnly)
                        if (severityString == null) continue

                        // Each conversion takes its own read action because createFileProblem
                        // reads the document and requires the read lock.
                        val problem = readAction {
                            createFileProblem(document, issue, severityString)
                        }
                        problems.add(problem)
                    }
                }
            } == null

            AnalysisToolset.FileProblemsResult(
                filePath = vFile.path,
                problems = problems,
                timedOut = timedOut,
            )
        }
    }

    /**
     * Returning null drops the issue. With errorsOnly set, only Error survives, and DoNotShow is
     * dropped in every case. For example, Suggestion with errorsOnly = false becomes "WEAK
     * WARNING".
     */
    private fun mapSeverity(severity: IssueSeverity, errorsOnly: Boolean): String? = when (severity) {
        IssueSeverity.Error -> "ERROR"
        IssueSeverity.Warning -> if (errorsOnly) null else "WARNING"
        IssueSeverity.Suggestion -> if (errorsOnly) null else "WEAK WARNING"
        IssueSeverity.Hint, IssueSeverity.Info -> if (errorsOnly) null else "INFORMATION"
        IssueSeverity.DoNotShow -> null
    }

    @RequiresReadLock
    private fun createFileProblem(
        document: Document,
        issue: Issue,
        severityString: String,
    ): AnalysisToolset.FileProblem {
        // Clamping keeps out-of-range offsets usable: a start of -3 becomes 0, and one past the
        // end becomes textLength, which maps to the last line.
        val startOffset = issue.start.coerceIn(0, document.textLength)
        val line = document.getLineNumber(startOffset)
        val lineStartOffset = document.getLineStartOffset(line)
        val lineEndOffset = document.getLineEndOffset(line)
        val lineContent = document.getText(TextRange(lineStartOffset, lineEndOffset))
        // This is a 0-based offset within the line. A line starting at offset 40 with an issue at
        // 45 gives 5, reported as column 6.
        val column = (startOffset - lineStartOffset)

        // Line and column are shifted by one because the tool promises 1-based positions.
        return AnalysisToolset.FileProblem(
            severity = severityString,
            description = issue.description,
            lineContent = lineContent,
            line = line + 1,
            column = column + 1,
        )
    }
}

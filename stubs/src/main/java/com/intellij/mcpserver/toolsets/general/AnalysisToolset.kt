// Stand-in for the host IDE's API: the general file analysis tool; it finds the trailing blanks of any text file.
package com.intellij.mcpserver.toolsets.general

import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.project
import com.intellij.mcpserver.util.projectDirectory
import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.LocalFileSystem
import kotlinx.coroutines.currentCoroutineContext

class AnalysisToolset : McpToolset {
  @McpTool
  suspend fun get_file_problems(filePath: String, errorsOnly: Boolean = true, timeout: Int = 10000): FileProblemsResult {
    val document = projectDocument(filePath)
    val problems = if (errorsOnly) emptyList() else readAction {
      (0 until document.lineCount).mapNotNull { line ->
        val content = document.getText(TextRange(document.getLineStartOffset(line), document.getLineEndOffset(line)))
        val kept = content.trimEnd().length
        if (kept == content.length) null else FileProblem("WEAK WARNING", "Trailing whitespace", content, line + 1, kept + 1)
      }
    }
    return FileProblemsResult(filePath, problems, timedOut = false)
  }

  data class FileProblemsResult(val filePath: String, val problems: List<FileProblem>, val timedOut: Boolean)

  data class FileProblem(val severity: String, val description: String, val lineContent: String, val line: Int, val column: Int)
}

/** The document of the file at [path] relative to the call's project. */
internal suspend fun projectDocument(path: String): Document {
  val file = LocalFileSystem.getInstance().findFileByNioFile(currentCoroutineContext().project.projectDirectory.resolve(path))
  return file?.let { readAction { FileDocumentManager.getInstance().getDocument(it) } } ?: mcpFail("File '$path' not found")
}

/*
 * Provides an MCP tool that reformats a project file, optionally limited to a line range. Files
 * that OCSupportedFileChecker does not accept are handed to the general FormattingToolset. For
 * accepted files, the document is looked up and the range computed under read actions. The Radler
 * backend formatter then runs on that range, and awaitPatchEngineQueue is awaited. Only after that
 * is the document committed and saved in a write command, so the saved text comes after the
 * formatter call.
 */
package com.intellij.clion.mcp.nova

import com.intellij.clion.mcp.resolvePathFromMcp
import com.intellij.clion.radler.core.format.RadExternalFormatter
import com.intellij.clion.radler.core.format.RadFormatterException
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.project
import com.intellij.mcpserver.reportToolActivity
import com.intellij.mcpserver.toolsets.general.FormattingToolset
import com.intellij.openapi.application.readAction
import com.intellij.openapi.command.writeCommandAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.cidr.lang.workspace.OCSupportedFileChecker
import kotlinx.coroutines.currentCoroutineContext

internal class CLionFormattingToolset : McpToolset {
  @McpTool(name = "reformat_file")
  @McpDescription(
    description = """
        |Reformats a specified file in the JetBrains IDE.
        |Use this tool to apply code formatting rules to a file identified by its path.
        |Optionally specify a line range to format only a portion of the file.
    """
  )
  suspend fun reformat_file(
    @McpDescription(description = "Path relative to the project root")
    @NlsSafe path: String,
    @McpDescription(description = "Start line (1-based, inclusive) of the range to format. If omitted, formats the entire file.")
    startLine: Int? = null,
    @McpDescription(description = "End line (1-based, inclusive) of the range to format. If omitted, formats the entire file.")
    endLine: Int? = null,
  ): String {
    val commandName = CLionMCPBundle.message("label.reformatting.file.for.mcp.client", path)
    currentCoroutineContext().reportToolActivity(commandName)
    val project = currentCoroutineContext().project
    // The resolved file is used both for the support check and for the document lookup below.
    val virtualFile = project.resolvePathFromMcp(path)

    // Fall back to the base implementation for files that are not C/C++
    if (!OCSupportedFileChecker.isSupported(project, virtualFile)) {
      val result = FormattingToolset().reformat_file(path)
      project.awaitPatchEngineQueue()
      return result
    }

    // A file with no document, such as a binary one, fails the tool call instead of reaching the
    // formatter.
    val document = readAction { FileDocumentManager.getInstance().getDocument(virtualFile) }
                   ?: mcpFail("No document for '$path'")

    // Reading line counts and offsets requires a read action.
    val textRange = readAction { computeFormatRange(document, startLine, endLine) }

    try {
      RadExternalFormatter().formatViaBackend(project, virtualFile, textRange, commandName)
    }
    catch (e: RadFormatterException) {
      // Formatter errors become an MCP failure that carries the backend's message.
      mcpFail("Failed to format file '$path': ${e.message}")
    }

    project.awaitPatchEngineQueue()
    // Committing keeps the PSI in step with the changed document, and saving writes the result to
    // disk.
    writeCommandAction(project, commandName) {
      PsiDocumentManager.getInstance(project).commitDocument(document)
      FileDocumentManager.getInstance().saveDocument(document)
    }

    return "ok"
  }
}

private fun computeFormatRange(document: Document, startLine: Int?, endLine: Int?): TextRange =
  when {
    startLine == null && endLine == null -> TextRange(0, document.textLength)
    startLine != null && endLine != null -> {
      val lineCount = document.lineCount
      if (startLine !in 1..lineCount) mcpFail("startLine $startLine is out of range (1..$lineCount)")
      // endLine may equal startLine, which formats a single line, but it must not come before
      // startLine.
      if (endLine !in startLine..lineCount) mcpFail("endLine $endLine is out of range ($startLine..$lineCount)")
      TextRange(document.getLineStartOffset(startLine - 1), document.getLineEndOffset(endLine - 1))
    }
    else -> mcpFail("Both startLine and endLine must be provided, or neither")
  }

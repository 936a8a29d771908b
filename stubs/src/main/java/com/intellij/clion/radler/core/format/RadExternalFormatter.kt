// Stand-in for the host IDE's API: the backend's formatter; it re-indents lines by their brace depth.
package com.intellij.clion.radler.core.format

import com.intellij.openapi.application.readAction
import com.intellij.openapi.command.writeCommandAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile

class RadFormatterException(message: String) : Exception(message)

class RadExternalFormatter {
  /** Indents every line that [range] touches by 4 spaces per enclosing brace, in the file's document. */
  suspend fun formatViaBackend(project: Project, file: VirtualFile, range: TextRange, commandName: String) {
    val document = readAction { FileDocumentManager.getInstance().getDocument(file) }
                   ?: throw RadFormatterException("cannot read ${file.path}")
    val formatted = readAction {
      val lines = document.text.split('\n')
      val touched = document.getLineNumber(range.startOffset)..document.getLineNumber(range.endOffset)
      var depth = 0
      lines.mapIndexed { index, line ->
        val code = line.trim()
        val indent = depth - code.takeWhile { it == '}' }.length
        depth += code.count { it == '{' } - code.count { it == '}' }
        if (indent < 0 || depth < 0) throw RadFormatterException("unbalanced braces at line ${index + 1}")
        if (index in touched && code.isNotEmpty()) "    ".repeat(indent) + code else line
      }.also { if (depth != 0) throw RadFormatterException("unbalanced braces at line ${lines.size}") }
    }
    writeCommandAction(project, commandName) { document.setText(formatted.joinToString("\n")) }
  }
}

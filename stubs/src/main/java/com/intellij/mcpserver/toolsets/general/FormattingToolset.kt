// Stand-in for the host IDE's API: the general reformat tool; it strips the trailing blanks of every line.
package com.intellij.mcpserver.toolsets.general

import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.project
import com.intellij.openapi.command.writeCommandAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import kotlinx.coroutines.currentCoroutineContext

class FormattingToolset : McpToolset {
  @McpTool
  suspend fun reformat_file(path: String): String {
    val document = projectDocument(path)
    writeCommandAction(currentCoroutineContext().project, "Reformat $path") {
      document.setText(document.text.lines().joinToString("\n") { it.trimEnd() })
      FileDocumentManager.getInstance().saveDocument(document)
    }
    return "ok"
  }
}

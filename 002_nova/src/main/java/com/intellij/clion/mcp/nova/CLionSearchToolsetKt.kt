@file:JvmName("CLionSearchToolsetKt")

package com.intellij.clion.mcp.nova

import com.intellij.clion.radler.core.junie.RadSymbolMatch
import com.intellij.mcpserver.toolsets.general.PathScope
import com.intellij.mcpserver.toolsets.general.SearchItem
import com.intellij.mcpserver.toolsets.general.buildSearchSnippet
import com.intellij.mcpserver.util.relativizeIfPossible
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.toNioPathOrNull
import java.nio.file.Path

internal const val PATHS_DESCRIPTION = "Optional list of project-relative glob patterns to filter results. " +
    "Supports '!' excludes. " +
    "Trailing '/' expands to '**'. " +
    "Patterns without '/' are treated as '**/pattern'. " +
    "Empty strings are ignored."

internal suspend fun RadSymbolMatch.toSearchItemOrNull(
    projectDir: Path,
    pathScope: PathScope?,
    fileDocumentManager: FileDocumentManager,
): SearchItem? {
    // Only files under projectDir are kept, so the relative path never starts with "..".
    val relativePath = file.toNioPathOrNull()?.takeIf { it.startsWith(projectDir) }
        ?.let { projectDir.relativize(it) }
        ?: return null

    // A null scope means no path filtering.
    if (pathScope != null && !pathScope.matches(relativePath)) return null

    // The name range is preferred; without any range the item carries only the file path.
    val range = nameRangeForCodePreview ?: matchingRanges.firstOrNull()
    return readAction {
        val filePath = projectDir.relativizeIfPossible(file)
        if (range == null) {
            SearchItem(filePath)
        } else {
            // Without a document the match is dropped rather than returned without coordinates.
            val document = fileDocumentManager.getDocument(file) ?: return@readAction null
            // Offsets are clamped to the document length so a stale range cannot overrun it; with
            // length 50, range 48..60 becomes 48..50.
            val textRange = TextRange(
                range.startOffset.coerceIn(0, document.textLength),
                range.endOffset.coerceIn(0, document.textLength),
            )
            val snippet = buildSearchSnippet(document, textRange)
            SearchItem(
                filePath,
                startLine = snippet.startLine,
                startColumn = snippet.startColumn,
                endLine = snippet.endLine,
                endColumn = snippet.endColumn,
            )
        }
    }
}

/*
 * Runs a symbol search through RadSymbolSearchService and returns the matches as an MCP
 * SearchResult. search_symbol rejects blank queries, builds an optional glob scope, then feeds
 * each streamed match through toSearchItemOrNull inside the consumer callback. That callback
 * deduplicates items, keeps them in first-seen order and tells the service to stop once the limit
 * is reached. The result's "more" flag is set when the limit stopped the search or the service
 * reported a timeout. Converting a match drops files outside the project directory or the scope,
 * and reads the document under a read action to get coordinates.
 */
package com.intellij.clion.mcp.nova

import com.intellij.clion.radler.core.junie.RadSymbolConsumerDecision
import com.intellij.clion.radler.core.junie.RadSymbolMatch
import com.intellij.clion.radler.core.junie.RadSymbolSearchOptions
import com.intellij.clion.radler.core.junie.RadSymbolSearchOutcome
import com.intellij.clion.radler.core.junie.RadSymbolSearchService
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.annotations.McpToolHintValue
import com.intellij.mcpserver.annotations.McpToolHints
import com.intellij.mcpserver.mcpFail
import com.intellij.mcpserver.project
import com.intellij.mcpserver.reportToolActivity
import com.intellij.mcpserver.toolsets.general.PathScope
import com.intellij.mcpserver.toolsets.general.SearchItem
import com.intellij.mcpserver.toolsets.general.SearchResult
import com.intellij.mcpserver.toolsets.general.buildPathScope
import com.intellij.mcpserver.toolsets.general.buildSearchSnippet
import com.intellij.mcpserver.toolsets.general.normalizeLimit
import com.intellij.mcpserver.util.projectDirectory
import com.intellij.mcpserver.util.relativizeIfPossible
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.toNioPathOrNull
import java.nio.file.Path
import kotlin.coroutines.coroutineContext

class CLionSearchToolset : McpToolset {
    @McpTool(name = "search_symbol")
    @McpToolHints(readOnlyHint = McpToolHintValue.TRUE, openWorldHint = McpToolHintValue.FALSE)
    @McpDescription(
        description = """
        |Searches for symbols (classes, methods, fields).
        |Use this tool for semantic lookup by identifier fragments.
        |Results include match coordinates when available (1-based line/column, 0-based offsets).
        |
        |Paths are glob patterns relative to the project root.
        |By default this searches project symbols only.
        |If you don't find a suitable result, try again with include_external=true to search SDK and library symbols too.
    """
    )
    suspend fun search_symbol(
        @McpDescription(description = "Symbol query text") q: String,
        @McpDescription(description = PATHS_DESCRIPTION) paths: List<String>? = null,
        @McpDescription(description = "Whether to include SDK and library symbols. Disabled by default; if nothing suitable is found, try again with include_external=true.") include_external: Boolean = false,
        @McpDescription(description = "Maximum number of results to return") limit: Int = 1000,
    ): SearchResult {
        // mcpFail ends the call here, before any service is fetched or activity is reported.
        if (q.isBlank()) mcpFail("Search query is empty")

        val effectiveLimit = normalizeLimit(limit)
        coroutineContext.reportToolActivity(CLionMCPBundle.message("label.searching.for.symbols", q))

        val project = coroutineContext.project
        val projectDir = project.projectDirectory
        val pathScope = buildPathScope(projectDir, paths)
        val fileDocumentManager = ApplicationManager.getApplication().serviceAsync<FileDocumentManager>()
        val service = project.serviceAsync<RadSymbolSearchService>()
        // The set keeps first-seen order and drops equal items. Because add returns false for a
        // duplicate, repeated matches never count toward the limit.
        val items = LinkedHashSet<SearchItem>()
        var stoppedAtLimit = false

        // The service can wait on the patch engine queue through the supplied callback, bounded by
        // a 10,000 ms timeout.
        val options = RadSymbolSearchOptions(
            includeExternal = include_external,
            patchEngineQueueTimeoutMs = 10_000L,
            awaitPatchEngineQueue = { project.awaitPatchEngineQueue() },
        )
        val outcome = service.search(q, options) { match ->
            val item = match.toSearchItemOrNull(projectDir, pathScope, fileDocumentManager)
            if (item == null) {
                RadSymbolConsumerDecision.Continue
            } else if (items.add(item) && items.size >= effectiveLimit) {
                stoppedAtLimit = true
                RadSymbolConsumerDecision.Stop
            } else {
                RadSymbolConsumerDecision.Continue
            }
        }

        // A search that finishes without reaching the limit or timing out reports no further
        // results.
        val more = stoppedAtLimit || outcome is RadSymbolSearchOutcome.TimedOut
        return SearchResult(items.toList(), more)
    }
}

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
    // A file with no NIO path, or one outside projectDir, yields null, so the consumer skips it
    // with Continue.
    val relativePath = file.toNioPathOrNull()?.takeIf { it.startsWith(projectDir) }
        ?.let { projectDir.relativize(it) }
        ?: return null

    // Scope globs are matched against the project-relative path; a null scope accepts every file.
    if (pathScope != null && !pathScope.matches(relativePath)) return null

    // The name range is preferred for coordinates. If it and all matching ranges are absent, the
    // item carries only the path.
    val range = nameRangeForCodePreview ?: matchingRanges.firstOrNull()
    return readAction {
        val filePath = projectDir.relativizeIfPossible(file)
        if (range == null) {
            SearchItem(filePath)
        } else {
            // A missing document discards the whole match rather than returning a path-only item.
            val document = fileDocumentManager.getDocument(file) ?: return@readAction null
            // Offsets are clamped to the document bounds so stale ranges still produce a snippet.
            // For example, endOffset 120 in a 100-character document becomes 100.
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

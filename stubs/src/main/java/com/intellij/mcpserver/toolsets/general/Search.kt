// Stand-in for the host IDE's API: the search tools' results, path scopes, limits and snippets.
package com.intellij.mcpserver.toolsets.general

import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.TextRange
import java.nio.file.FileSystems
import java.nio.file.Path

data class SearchItem(
  val filePath: String,
  val startLine: Int? = null,
  val startColumn: Int? = null,
  val endLine: Int? = null,
  val endColumn: Int? = null,
)

data class SearchResult(val items: List<SearchItem>, val more: Boolean)

/** 1-based lines and columns. */
class SearchSnippet(val startLine: Int, val startColumn: Int, val endLine: Int, val endColumn: Int)

fun buildSearchSnippet(document: Document, textRange: TextRange): SearchSnippet {
  val startLine = document.getLineNumber(textRange.startOffset)
  val endLine = document.getLineNumber(textRange.endOffset)
  return SearchSnippet(
    startLine + 1, textRange.startOffset - document.getLineStartOffset(startLine) + 1,
    endLine + 1, textRange.endOffset - document.getLineStartOffset(endLine) + 1,
  )
}

fun normalizeLimit(limit: Int): Int = limit.coerceIn(1, 1000)

class PathScope(private val includes: List<(Path) -> Boolean>, private val excludes: List<(Path) -> Boolean>) {
  fun matches(relativePath: Path): Boolean =
    (includes.isEmpty() || includes.any { it(relativePath) }) && excludes.none { it(relativePath) }
}

/**
 * Project-relative globs; '!' marks an exclude, a trailing '/' stands for the folder's content and a pattern
 * without '/' matches in any folder. Blank entries are ignored; null when nothing remains.
 */
fun buildPathScope(projectDir: Path, paths: List<String>?): PathScope? {
  val (excludes, includes) = paths.orEmpty().filter { it.isNotBlank() }.partition { it.startsWith("!") }
  if (excludes.isEmpty() && includes.isEmpty()) return null
  return PathScope(includes.map(::globMatcher), excludes.map { globMatcher(it.drop(1)) })
}

private fun globMatcher(pattern: String): (Path) -> Boolean {
  val glob = if (pattern.endsWith("/")) "$pattern**" else pattern
  val globs = if ('/' in pattern) listOf(glob) else listOf("**/$glob", glob)
  val matchers = globs.map { FileSystems.getDefault().getPathMatcher("glob:$it") }
  return { path -> matchers.any { it.matches(path) } }
}

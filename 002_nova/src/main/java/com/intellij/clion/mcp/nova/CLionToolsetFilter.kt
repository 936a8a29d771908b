/*
 * Hides selected built-in MCP tools in CLion for every client session. Each session gets one
 * filter, which scans the tools still allowed and disallows any whose fully qualified name starts
 * with a listed prefix. The filter never changes during a session.
 */
package com.intellij.clion.mcp.nova

import com.intellij.mcpserver.McpToolFilterProvider
import com.intellij.mcpserver.impl.McpServerService
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

internal class CLionToolsetFilter : McpToolFilterProvider {
  override fun getFilters(
    clientInfo: Implementation?,
    sessionOptions: McpServerService.McpSessionOptions?,
  ): List<McpToolFilterProvider.McpToolFilter> = listOf(object : McpToolFilterProvider.McpToolFilter {
    override fun modify(context: McpToolFilterProvider.McpToolFilterContext): McpToolFilterProvider.McpToolFilterModification {
      // Only tools still allowed at this stage are checked, so the result never includes tools
      // that are already disallowed.
      val toolsToDisable = context.allowedTools
        .filter { tool ->
          val fqn = tool.descriptor.fullyQualifiedName
          // A plain prefix match: a toolset class name removes all of its tools, while a
          // "Class.tool" entry removes just that one.
          DISABLED_TOOLSET_FQN_PREFIXES.any { fqn.startsWith(it) }
        }
        .toSet()

      return McpToolFilterProvider.DisallowMcpTools(toolsToDisable)
    }
  })

  /**
   * The empty flow completes without emitting, so this provider never asks for the filters to be
   * recomputed.
   */
  override fun getUpdates(
    clientInfo: Implementation?,
    scope: CoroutineScope,
    sessionOptions: McpServerService.McpSessionOptions?,
  ): Flow<Unit> = emptyFlow()
}

/**
 * Prefixes of fully qualified names of built-in MCP tools that are disabled in CLion.
 */
internal val DISABLED_TOOLSET_FQN_PREFIXES = listOf(
  "com.intellij.mcpserver.toolsets.general.AnalysisToolset",
  "com.intellij.mcpserver.toolsets.general.FormattingToolset",
  "com.intellij.mcpserver.toolsets.general.SearchToolset.search_symbol",
  "com.intellij.mcpserver.toolsets.general.CodeInsightToolset.get_symbol_info",
  "com.intellij.mcpserver.toolsets.general.RefactoringToolset.rename_refactoring",
)

@file:JvmName("CLionToolsetFilterKt")

package com.intellij.clion.mcp.nova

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

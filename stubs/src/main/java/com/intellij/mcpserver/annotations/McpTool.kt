// Stand-in for the host IDE's API: the annotations that make a toolset's function an MCP tool.
package com.intellij.mcpserver.annotations

/** The tool is named [name], or after its function when [name] is empty. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class McpTool(val name: String = "")

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class McpDescription(val description: String)

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class McpToolHints(
  val readOnlyHint: McpToolHintValue = McpToolHintValue.UNSPECIFIED,
  val openWorldHint: McpToolHintValue = McpToolHintValue.UNSPECIFIED,
)

enum class McpToolHintValue { TRUE, FALSE, UNSPECIFIED }

// Stand-in for the host IDE's API: the tools the MCP server offers, and the providers that filter them.
package com.intellij.mcpserver

import com.intellij.mcpserver.impl.McpServerService
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** [fullyQualifiedName] is `<toolset class>.<tool name>`. */
class McpToolDescriptor(val fullyQualifiedName: String)

class McpTool(val descriptor: McpToolDescriptor)

interface McpToolFilterProvider {
  fun getFilters(clientInfo: Implementation?, sessionOptions: McpServerService.McpSessionOptions?): List<McpToolFilter>

  fun getUpdates(clientInfo: Implementation?, scope: CoroutineScope, sessionOptions: McpServerService.McpSessionOptions?): Flow<Unit>

  interface McpToolFilter {
    fun modify(context: McpToolFilterContext): McpToolFilterModification
  }

  class McpToolFilterContext(val allowedTools: Collection<McpTool>)

  sealed interface McpToolFilterModification

  class DisallowMcpTools(val tools: Set<McpTool>) : McpToolFilterModification
}

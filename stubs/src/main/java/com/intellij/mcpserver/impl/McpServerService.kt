// Stand-in for the host IDE's API: the MCP server service; its session options name the type only.
package com.intellij.mcpserver.impl

class McpServerService {
  class McpSessionOptions
}

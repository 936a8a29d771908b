// Stand-in for the host IDE's API: MCP toolsets, the call's coroutine context and the tools' expected failures.
package com.intellij.mcpserver

import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** A class whose `@McpTool` functions the MCP server offers to its clients. */
interface McpToolset

/** The failure a tool reports to the client as its answer. */
class McpExpectedError(message: String) : Exception(message)

fun mcpFail(message: String): Nothing = throw McpExpectedError(message)

/** The context of one tool call: the project it works on and the activity it reports. */
class McpCallInfo(val project: Project) : AbstractCoroutineContextElement(Key) {
  val activity: MutableList<String> = CopyOnWriteArrayList()

  companion object Key : CoroutineContext.Key<McpCallInfo>
}

val CoroutineContext.project: Project get() = (this[McpCallInfo] ?: mcpFail("No project for this call")).project

fun CoroutineContext.reportToolActivity(toolDescription: String) {
  this[McpCallInfo]?.activity?.add(toolDescription)
}

// The MCP commands: `tools` lists the tools that the registered filters leave enabled, `<tool> name=value …` calls one.
package example

import com.intellij.mcpserver.McpCallInfo
import com.intellij.mcpserver.McpExpectedError
import com.intellij.mcpserver.McpToolDescriptor
import com.intellij.mcpserver.McpToolFilterProvider
import com.intellij.mcpserver.McpToolset
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.toolsets.general.AnalysisToolset
import com.intellij.mcpserver.toolsets.general.FormattingToolset
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.workspace.OCSupportedFileChecker
import com.jetbrains.rider.projectView.workspace.ProjectModelFiles
import kotlinx.coroutines.runBlocking
import java.lang.reflect.InvocationTargetException
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.isRegularFile
import kotlin.reflect.KFunction
import kotlin.reflect.full.callSuspendBy
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.instanceParameter
import kotlin.reflect.full.memberFunctions
import kotlin.system.exitProcess
import com.intellij.mcpserver.McpTool as ServerTool

/**
 * Pairs a toolset instance with one of its annotated member functions and the name the tool is
 * called by.
 */
private class HostTool(val toolset: McpToolset, val function: KFunction<*>, val name: String) {
  /**
   * The qualified name joins the toolset's runtime class name and the tool name with a dot, for
   * example a.b.MyToolset.find, and this is what tools prints.
   */
  val tool = ServerTool(McpToolDescriptor("${toolset.javaClass.name}.$name"))
}

/** Puts the C/C++ files under [folder] into the project model, as the host does when it opens a project. */
fun registerProjectModel(project: Project, folder: Path) {
  // A path that is not a directory adds nothing to the model.
  if (!Files.isDirectory(folder)) return
  // Files are sorted by path, so the same folder contents always enter the model in the same
  // order.
  val files = Files.walk(folder).use { paths -> paths.filter { it.isRegularFile() }.sorted().toList() }
  // Only the files that the checker accepts for this project are appended, and the list is not
  // cleared first.
  files.map { VirtualFile(it.toString()) }.filter { OCSupportedFileChecker.isSupported(project, it) }
    .forEach { project.service<ProjectModelFiles>().files.add(it) }
}

/** The tools of the registered toolsets and of the host's own general ones, less those the registered filters disallow. */
private fun enabledTools(host: Host): List<HostTool> {
  // Registered toolsets come first, in plugin.xml order, followed by the two general toolsets,
  // which are always added.
  val toolsets = host.extensions("mcpToolset").map { it as McpToolset } + listOf(AnalysisToolset(), FormattingToolset())
  // Each member function carrying @McpTool, inherited ones included, becomes a tool named by the
  // annotation, or by the function itself when the annotation's name is empty.
  var tools = toolsets.flatMap { toolset ->
    toolset::class.memberFunctions.mapNotNull { function ->
      function.findAnnotation<McpTool>()?.let { HostTool(toolset, function, it.name.ifEmpty { function.name }) }
    }
  }
  // Providers and their filters run in order, and each filter sees only the tools that earlier
  // filters left, so a later filter cannot restore a disallowed tool.
  for (provider in host.extensions("mcpToolFilterProvider").map { it as McpToolFilterProvider }) {
    for (filter in provider.getFilters(null, null)) {
      // Any modification other than DisallowMcpTools leaves the list unchanged; removal checks the
      // McpTool objects made once for each HostTool.
      when (val modification = filter.modify(McpToolFilterProvider.McpToolFilterContext(tools.map { it.tool }))) {
        is McpToolFilterProvider.DisallowMcpTools -> tools = tools.filter { it.tool !in modification.tools }
      }
    }
  }
  return tools
}

fun tools(host: Host) {
  enabledTools(host).forEach { println(it.tool.descriptor.fullyQualifiedName) }
}

/** Calls the enabled tool [name] with the `name=value` [arguments], as an MCP client does, and prints its answer. */
fun tool(host: Host, name: String, arguments: List<String>) {
  // Only the first enabled tool with that name is used; an unknown or filtered-out name prints the
  // usage and exits with status 2.
  val tool = enabledTools(host).firstOrNull { it.name == name } ?: usage()
  val parameters = arguments.associate { argument ->
    val (key, value) = argument.split('=', limit = 2).takeIf { it.size == 2 } ?: usage()
    // A key given twice keeps its last value, because associate keeps the last pair.
    val parameter = tool.function.parameters.firstOrNull { it.name == key } ?: fail("$name has no argument '$key'")
    // Values are converted by the parameter's declared class. Int and Boolean are parsed strictly,
    // so "True" or "1" fails for a Boolean. A List gets the text split at commas, so "a,b" becomes
    // [a, b] of strings. Any other class receives the raw text.
    parameter to when (parameter.type.classifier) {
      Int::class -> value.toIntOrNull() ?: fail("'$key' takes a number")
      Boolean::class -> value.toBooleanStrictOrNull() ?: fail("'$key' takes true or false")
      List::class -> value.split(',')
      else -> value
    }
  }
  val call = McpCallInfo(host.project)
  // The call info serves as the coroutine context of the run, and its activity is read from that
  // same object once the tool returns.
  val result = runBlocking(call) {
    try {
      // Parameters that are left out fall back to their defaults, while a missing required one
      // makes callSuspendBy throw; the instance parameter is bound to the toolset.
      tool.function.callSuspendBy(parameters + (tool.function.instanceParameter!! to tool.toolset))
    }
    catch (e: Exception) {
      // An exception may arrive wrapped in InvocationTargetException and is unwrapped first. An
      // McpExpectedError then ends the run with its message and status 1, and any other exception
      // is rethrown.
      val cause = if (e is InvocationTargetException) e.targetException else e
      if (cause is McpExpectedError) fail(cause.message ?: "") else throw cause
    }
  }
  // Activity lines are printed before the tool's result.
  call.activity.forEach { println("activity: $it") }
  println(result)
}

private fun fail(message: String): Nothing {
  System.err.println("failed: $message")
  exitProcess(1)
}

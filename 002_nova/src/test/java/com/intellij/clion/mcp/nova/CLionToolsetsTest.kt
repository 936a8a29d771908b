/*
 * Tests the C++ toolsets for the MCP server against a fake application and a project in a
 * temporary folder. Before each test it writes two C++ sources, an orphan source, a header and a
 * README, and registers only main.cpp, bad.cpp and w.h as project model files. Each tool call goes
 * through run, which puts the McpCallInfo into the coroutine context so the tools can log progress
 * messages in call.activity; failure turns an McpExpectedError into its message. The tests cover
 * problem reports, reformatting, symbol search, the filter that hides the host's tools, and
 * argument checks.
 */
package com.intellij.clion.mcp.nova

import com.intellij.clion.radler.core.junie.RadSymbolSearchService
import com.intellij.mcpserver.McpCallInfo
import com.intellij.mcpserver.McpExpectedError
import com.intellij.mcpserver.McpTool
import com.intellij.mcpserver.McpToolDescriptor
import com.intellij.mcpserver.McpToolFilterProvider
import com.intellij.mcpserver.toolsets.general.AnalysisToolset.FileProblem
import com.intellij.mcpserver.toolsets.general.SearchItem
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rider.projectView.workspace.ProjectModelFiles
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.nio.file.Files
import java.nio.file.Path

class CLionToolsetsTest {
  /**
   * JUnit reads rules through a getter, hence the annotation target. The folder is deleted after
   * each test.
   */
  @get:Rule val tmp = TemporaryFolder()
  private lateinit var dir: Path
  private lateinit var project: Project
  private lateinit var call: McpCallInfo
  private val header = "class Widget {\nint size() {\nreturn 1;\n}\n};\nstruct WidgetPart {};\n"

  @Before
  fun setUp() {
    ApplicationManager.setApplication(Application())
    // The path is absolute and normalized, so the paths the tools report match dir.resolve and the
    // outside-the-folder check compares like with like.
    dir = tmp.newFolder("project").toPath().toAbsolutePath().normalize()
    project = Project(dir.toString())
    call = McpCallInfo(project)
    write("src/main.cpp", "#include \"w.h\"\nint main() {\nint x = 1; \n// TODO fix\nif (x) {\nreturn 0;\n}\n}\n")
    // The brace on the third line has no match.
    write("src/bad.cpp", "void f() {\n}\n}\n")
    write("src/orphan.cpp", "int g() {}\n")
    write("include/w.h", header)
    write("README.md", "hello   \nworld\n")
    // orphan.cpp and README.md stay out of the project model.
    for (path in listOf("src/main.cpp", "src/bad.cpp", "include/w.h")) {
      project.service<ProjectModelFiles>().files.add(VirtualFile(dir.resolve(path).toString()))
    }
  }

  private fun write(path: String, text: String) {
    Files.createDirectories(dir.resolve(path).parent)
    Files.writeString(dir.resolve(path), text)
  }

  private fun read(path: String) = Files.readString(dir.resolve(path))

  private fun <T> run(block: suspend () -> T): T = runBlocking(call) { block() }

  private fun failure(block: suspend () -> Any?): String? =
    try { run(block); null } catch (e: McpExpectedError) { e.message }

  private fun search(q: String, paths: List<String>? = null, includeExternal: Boolean = false, limit: Int = 1000) =
    run { CLionSearchToolset().search_symbol(q, paths, includeExternal, limit) }

  @Test
  fun `get_file_problems reports the backend's issues of a C++ file by severity`() {
    // Counts how often the tools wait on the app session's speculative request queue.
    val waits = project.frontendProjectSession.appSession.requestExecutor.waits
    val tool = CLionAnalysisToolset()
    val bad = run { tool.get_file_problems("src/bad.cpp") }
    assertEquals(dir.resolve("src/bad.cpp").toString(), bad.filePath)
    assertEquals(listOf(FileProblem("ERROR", "Unmatched '}'", "}", 3, 1)), bad.problems)
    // errorsOnly is true by default, and main.cpp has no errors.
    assertEquals(emptyList<FileProblem>(), run { tool.get_file_problems("src/main.cpp") }.problems)
    val all = run { tool.get_file_problems("src/main.cpp", errorsOnly = false) }
    assertEquals(listOf(
      FileProblem("WEAK WARNING", "Trailing whitespace", "int x = 1; ", 3, 11),
      FileProblem("WARNING", "TODO comment", "// TODO fix", 4, 4),
    ), all.problems)
    assertEquals(false, all.timedOut)
    assertEquals(listOf("Analysing src/bad.cpp", "Analysing src/main.cpp", "Analysing src/main.cpp"), call.activity)
    // Each of the three calls logs one activity and waits once.
    assertEquals(3, waits.get())
  }

  @Test
  fun `other files go to the host's general tools, without the line range`() {
    val problems = run { CLionAnalysisToolset().get_file_problems("README.md", errorsOnly = false) }
    // Unlike for C++ files, the general tool reports the path as given and flags the spaces after
    // "hello" from column 6.
    assertEquals("README.md", problems.filePath)
    assertEquals(listOf(FileProblem("WEAK WARNING", "Trailing whitespace", "hello   ", 1, 6)), problems.problems)
    // The general formatter takes no line range, so a lone startLine is dropped rather than
    // refused, and the whole file loses its trailing spaces.
    assertEquals("ok", run { CLionFormattingToolset().reformat_file("README.md", startLine = 5) })
    assertEquals("hello\nworld\n", read("README.md"))
  }

  @Test
  fun `reformat_file re-indents the given lines, then the whole file`() {
    val tool = CLionFormattingToolset()
    assertEquals("ok", run { tool.reformat_file("include/w.h", 2, 3) })
    assertEquals("class Widget {\n    int size() {\n        return 1;\n}\n};\nstruct WidgetPart {};\n", read("include/w.h"))
    run { tool.reformat_file("include/w.h") }
    assertEquals("    }", read("include/w.h").lines()[3])
    assertEquals("Reformat include/w.h for MCP client", call.activity.last())
  }

  @Test
  fun `search_symbol finds declared names in the project only, once each`() {
    val sdk = tmp.newFolder("sdk").toPath()
    Files.writeString(sdk.resolve("sdk.h"), "class WidgetBase {};\n")
    // Both the sdk folder and the project folder itself are added as external roots.
    project.service<RadSymbolSearchService>().externalRoots += listOf(sdk, dir)
    val widgets = listOf(SearchItem("include/w.h", 1, 7, 1, 13), SearchItem("include/w.h", 6, 8, 6, 18))
    // The query matches any name containing Widget, here both declarations in w.h.
    assertEquals(widgets, search("Widget").items)
    val external = search("widget", includeExternal = true)
    // Matching ignores case. WidgetBase in the sdk is not returned, and the project folder also
    // being an external root adds no duplicates.
    assertEquals(widgets, external.items)
    assertEquals(false, external.more)
    assertEquals(listOf("Searching for symbols: Widget", "Searching for symbols: widget"), call.activity)
  }

  @Test
  fun `the filter disallows the host's tools that the C++ tools replace`() {
    val general = "com.intellij.mcpserver.toolsets.general"
    val disabled = listOf("AnalysisToolset.get_file_problems", "FormattingToolset.reformat_file", "SearchToolset.search_symbol",
                          "SearchToolset.search_symbol_x", "CodeInsightToolset.get_symbol_info", "RefactoringToolset.rename_refactoring")
      .map { McpTool(McpToolDescriptor("$general.$it")) }
    val kept = listOf("$general.SearchToolset.search_text", "${CLionAnalysisToolset::class.java.name}.get_file_problems")
      .map { McpTool(McpToolDescriptor(it)) }
    // Exactly one filter is returned.
    val filter = CLionToolsetFilter().getFilters(null, null).single()
    val modification = filter.modify(McpToolFilterProvider.McpToolFilterContext(disabled + kept))
    // The filter disallows exactly the six general tools, while search_text and the C++
    // get_file_problems pass through.
    assertEquals(disabled.toSet(), (modification as McpToolFilterProvider.DisallowMcpTools).tools)
  }

  @Test
  fun `reformat_file takes both lines or neither, within the file, and reports the formatter's failure`() {
    val tool = CLionFormattingToolset()
    val main = read("src/main.cpp")
    assertEquals("Both startLine and endLine must be provided, or neither", failure { tool.reformat_file("src/main.cpp", startLine = 2) })
    assertEquals("Both startLine and endLine must be provided, or neither", failure { tool.reformat_file("src/main.cpp", endLine = 2) })
    assertEquals("startLine 0 is out of range (1..9)", failure { tool.reformat_file("src/main.cpp", 0, 2) })
    // endLine must be at least startLine, so with startLine 3 its range starts at 3.
    assertEquals("endLine 2 is out of range (3..9)", failure { tool.reformat_file("src/main.cpp", 3, 2) })
    assertEquals("endLine 99 is out of range (1..9)", failure { tool.reformat_file("src/main.cpp", 1, 99) })
    // None of the refused calls changed the file.
    assertEquals(main, read("src/main.cpp"))
    assertEquals("Failed to format file 'src/bad.cpp': unbalanced braces at line 3", failure { tool.reformat_file("src/bad.cpp") })
  }

  @Test
  fun `paths outside the project, missing files and files outside the project model fail`() {
    val tool = CLionAnalysisToolset()
    // ../x.cpp normalizes to a path outside the project folder.
    assertEquals("Path '../x.cpp' is outside the project directory", failure { tool.get_file_problems("../x.cpp") })
    assertEquals("File 'nope.cpp' not found", failure { tool.get_file_problems("nope.cpp") })
    // The file exists but is not a project model file.
    assertEquals("Cannot find project entity for 'src/orphan.cpp'", failure { tool.get_file_problems("src/orphan.cpp") })
  }

  @Test
  fun `search_symbol refuses a blank query, stops at the limit and keeps to the path scope`() {
    assertEquals("Search query is empty", failure { CLionSearchToolset().search_symbol("  ") })
    // A blank query is refused before any activity is logged.
    assertTrue(call.activity.isEmpty())
    val first = search("Widget", limit = 1)
    assertEquals(listOf(SearchItem("include/w.h", 1, 7, 1, 13)), first.items)
    assertTrue(first.more)
    assertTrue(search("Widget", limit = 2).more)
    assertEquals(emptyList<SearchItem>(), search("Widget", listOf("src/")).items)
    // Here *.h is included but include/ is excluded by the leading "!", so nothing matches.
    assertEquals(emptyList<SearchItem>(), search("Widget", listOf("*.h", "!include/")).items)
    assertEquals(listOf(SearchItem("include/w.h", 2, 5, 2, 9)), search("size", listOf("w.h", "")).items)
  }
}

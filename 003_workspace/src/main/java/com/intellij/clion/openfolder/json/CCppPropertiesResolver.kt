/*
 * Turns the folder's .vscode/c_cpp_properties.json into a CCppPropertiesConfiguration and maps its
 * settings onto toolchains, header search paths, macros, compilers and source files.
 * resolveProperties parses the JSON on the IO dispatcher, expands variables from the file's env
 * block and the process environment, and picks the configuration named for the current OS.
 * Structural faults stop resolution by throwing DiagnosticsError through the shared
 * ProblemSetBuilder, while lesser issues are only added to it as warnings. Every relative path
 * resolves against the normalized workspace directory, which is fixed at construction.
 */
package com.intellij.clion.openfolder.json

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.intellij.clion.openfolder.CLionOpenFolderBundle
import com.intellij.clion.openfolder.ccppPropertiesFile
import com.intellij.clion.openfolder.diagnostics.CompilerNotFoundProblem
import com.intellij.clion.openfolder.diagnostics.DiagnosticsError
import com.intellij.clion.openfolder.diagnostics.IncludePathNotFoundProblem
import com.intellij.clion.openfolder.diagnostics.InvalidCCppPropertiesProblem
import com.intellij.clion.openfolder.diagnostics.ProblemSetBuilder
import com.intellij.clion.openfolder.diagnostics.Severity
import com.intellij.clion.openfolder.diagnostics.ToolchainNotFoundProblem
import com.intellij.clion.openfolder.workspace.CCppPropertiesConfiguration
import com.intellij.clion.openfolder.workspace.CCppPropertiesEntitySource
import com.intellij.clion.openfolder.workspace.CCppWorkspaceEntity
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.system.OS
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.extension
import kotlin.io.path.name

class CCppPropertiesResolveResult(val entity: CCppWorkspaceEntity?, val parsedProperties: CCppProperties)

/** Reads `<folder>/.vscode/c_cpp_properties.json` of an open-folder project and turns its settings into paths, macros and compilers. */
class CCppPropertiesResolver(project: Project) {
  /**
   * The project must have a base path, or the non-null assertion throws. The path is normalized
   * once here so that every path resolved from it compares consistently.
   */
  val workspaceDirectory: Path = Path.of(project.basePath!!).toAbsolutePath().normalize()

  /** The parsed file and its configuration for this platform (else the first), or no entity where there is no file. */
  suspend fun resolveProperties(diagnostics: ProblemSetBuilder): CCppPropertiesResolveResult = withContext(Dispatchers.IO) {
    val file = ccppPropertiesFile(workspaceDirectory)
    // A missing file is not an error: the result has no entity and empty properties.
    if (!Files.isRegularFile(file)) return@withContext CCppPropertiesResolveResult(null, CCppProperties())
    val root = try {
      JsonParser.parseString(Files.readString(file))
    }
    catch (e: JsonParseException) {
      // Only the first line of the message is kept, taken from the cause or, if there is no cause,
      // from the exception itself, so the problem text stays short.
      invalid(diagnostics, (e.cause?.message ?: e.message.orEmpty()).substringBefore('\n'))
    }
    catch (e: IOException) {
      invalid(diagnostics, e.toString())
    }
    // invalid returns Nothing, so after these checks root is smart-cast to JsonObject and
    // configurations to JsonArray.
    if (root !is JsonObject) invalid(diagnostics, "the root is not an object")
    // A missing configurations key counts as an empty array and gives no configurations rather
    // than an error.
    val configurations = root.get("configurations") ?: JsonArray()
    if (configurations !is JsonArray) invalid(diagnostics, "\"configurations\" is not an array")

    val envJson = root.get("env") as? JsonObject
    // env values are expanded with an empty custom map, so one env entry never sees another; only
    // env: and workspace variables resolve. An env that is not an object is ignored.
    val env = envJson?.keySet().orEmpty().associateWith { key -> envJson!!.strings(key).map { substitute(it, emptyMap()) } }
    // Entries that are not objects are skipped silently. Entries without a usable name return null
    // and add only a warning.
    val parsed = configurations.filterIsInstance<JsonObject>().mapNotNull { parseConfiguration(it, env, diagnostics) }
    // version is kept only when it is a JSON number; a string such as "4" gives null.
    val properties = CCppProperties((root.get("version") as? JsonPrimitive)?.takeIf { it.isNumber }?.asInt, parsed, env)
    // Picks the configuration named Linux, Mac or Win32 for the running OS, otherwise the first
    // one. If none parsed, selected is null, but an entity is still built.
    val selected = parsed.firstOrNull { it.name == PLATFORM_NAMES[OS.CURRENT] } ?: parsed.firstOrNull()
    // A missing version becomes 0, and the map of merged ids starts empty.
    val entity = CCppWorkspaceEntity(properties.version ?: 0, mapOf(), CCppPropertiesEntitySource(file)) { configuration = selected }
    CCppPropertiesResolveResult(entity, properties)
  }

  /**
   * Records the problem and throws at once with everything reported so far. Returning Nothing lets
   * callers use it where a value is expected.
   */
  private fun invalid(diagnostics: ProblemSetBuilder, detail: String): Nothing {
    diagnostics.addProblem(InvalidCCppPropertiesProblem(detail))
    throw DiagnosticsError(diagnostics.build())
  }

  private fun parseConfiguration(json: JsonObject, env: Map<String, List<String>>, diagnostics: ProblemSetBuilder): CCppPropertiesConfiguration? {
    // The name must be exactly one string, so a one-element string array also works. A number, or
    // an array of two names, gives a warning and skips the entry.
    val name = json.strings("name").singleOrNull() ?: run {
      diagnostics.addProblem(InvalidCCppPropertiesProblem(CLionOpenFolderBundle.message("openfolder.problem.no.name"), Severity.WARNING))
      return null
    }
    // Every setting is read as a list (a plain string counts as one item), each entry is passed
    // through expand, and literal ${default} entries are dropped.
    fun list(key: String) = json.strings(key).flatMap { expand(it, env) }.filter { it != "\${default}" }
    // Entries resolve against the workspace: with workspace /w, "tools/gcc" becomes /w/tools/gcc
    // and "../x" becomes /x. Absolute entries stay as written apart from normalizing.
    fun absolute(key: String) = list(key).map { workspaceDirectory.resolve(it).normalize().toString() }
    // Single-valued settings take the first expanded value. compilerPath, forcedInclude and
    // macFrameworkPath become absolute while includePath stays as written. merge is true only for
    // a JSON boolean true.
    return CCppPropertiesConfiguration(
      name = name,
      includePath = list("includePath"),
      defines = list("defines"),
      compilerPath = absolute("compilerPath").firstOrNull(),
      compilerArgs = list("compilerArgs"),
      cStandard = list("cStandard").firstOrNull(),
      cppStandard = list("cppStandard").firstOrNull(),
      forcedInclude = absolute("forcedInclude"),
      macFrameworkPath = absolute("macFrameworkPath"),
      merge = (json.get("mergeConfigurations") as? JsonPrimitive)?.takeIf { it.isBoolean }?.asBoolean == true,
    )
  }

  /** A value or list entry: a whole `${name}` of a list variable stands for all its entries. */
  private fun expand(value: String, env: Map<String, List<String>>): List<String> {
    // VARIABLE matches ${name} and ${env:name}; group 1 holds the env: prefix and group 2 the
    // name.
    val whole = VARIABLE.matchEntire(value)
    // Only a whole-value custom reference without env: expands to the full list. With env
    // {"inc":["a","b"]}, "${inc}" gives [a, b], while "x/${inc}" goes through substitute and gives
    // ["x/a b"].
    if (whole != null && whole.groupValues[1].isEmpty()) env[whole.groupValues[2]]?.let { return it }
    return listOf(substitute(value, env))
  }

  /**
   * env: reads the process environment. workspaceFolder and workspaceRoot give the workspace path,
   * and workspaceFolderBasename gives its last name; these are checked before the custom map, so a
   * custom variable with one of these names is never used. Other names join their custom list with
   * spaces. Anything unresolved stays as written.
   */
  private fun substitute(value: String, env: Map<String, List<String>>): String = VARIABLE.replace(value) { match ->
    val (prefix, name) = match.destructured
    when {
      prefix.isNotEmpty() -> System.getenv(name)
      name == "workspaceFolder" || name == "workspaceRoot" -> workspaceDirectory.toString()
      name == "workspaceFolderBasename" -> workspaceDirectory.name
      else -> env[name]?.joinToString(" ")
    } ?: match.value
  }

  /**
   * A null name means the default toolchain. A missing toolchain is reported and thrown at once,
   * so no environment is ever built without one.
   */
  fun createEnvironment(diagnostics: ProblemSetBuilder, toolchainName: String? = null): CPPEnvironment {
    val toolchains = CPPToolchains.getInstance()
    val toolchain = if (toolchainName == null) toolchains.defaultToolchain else toolchains.getToolchainByName(toolchainName)
    if (toolchain == null) {
      diagnostics.addProblem(ToolchainNotFoundProblem(toolchainName))
      throw DiagnosticsError(diagnostics.build())
    }
    return CPPEnvironment(toolchain)
  }

  fun convertIncludePath(includePath: String): HeadersSearchPath {
    val path = workspaceDirectory.resolve(includePath).normalize().toString()
    return HeadersSearchPath(path, if (path.endsWith("**")) HeadersSearchPath.USER or HeadersSearchPath.RECURSIVE else HeadersSearchPath.USER)
  }

  /** The base directory of a recursive path (ending in `**`) and all its subdirectories that are not hidden, in path order. */
  suspend fun resolveRecursivePaths(searchPath: HeadersSearchPath, diagnostics: ProblemSetBuilder, originalPath: String): List<HeadersSearchPath> {
    // Stripping ** gives the base directory; a missing base adds a warning that shows the path as
    // written and yields no paths.
    val base = Path.of(searchPath.path.removeSuffix("**"))
    if (!Files.isDirectory(base)) {
      diagnostics.addProblem(IncludePathNotFoundProblem(originalPath))
      return emptyList()
    }
    // Each returned path names a single directory, so RECURSIVE is cleared and the other flags are
    // kept.
    val flags = searchPath.flags and HeadersSearchPath.RECURSIVE.inv()
    return withContext(Dispatchers.IO) { visiblePaths(base) }.filter { Files.isDirectory(it) }.map { HeadersSearchPath(it.toString(), flags) }
  }

  /** `NAME=VALUE` as (NAME, VALUE), split at the first `=`; a bare `NAME` has no value. */
  fun resolveDefines(defines: List<String>): List<Pair<String, String?>> = defines.map { it.trim() }.mapNotNull { define ->
    val key = define.substringBefore('=')
    // Entries are trimmed and any with an empty name are dropped. For example, "C=x=y" gives (C,
    // "x=y"), "B" gives (B, null), "B=" gives (B, ""), and "=1" is dropped.
    if (key.isEmpty()) null else key to (if ('=' in define) define.substringAfter('=') else null)
  }

  /** The configuration's compilerPath for both languages, else the toolchain's compiler of [language]. */
  fun resolveCompiler(configuration: CCppPropertiesConfiguration, environment: CPPEnvironment,
                      language: OCLanguageKind, diagnostics: ProblemSetBuilder): Pair<Path, OCCompilerKind>? {
    // A set compilerPath applies to both languages and must be an executable file that is not a
    // directory. Otherwise a warning is added and null is returned, with no fallback to the
    // toolchain.
    val compiler = configuration.compilerPath?.let { path ->
      Path.of(path).takeIf { Files.isExecutable(it) && !Files.isDirectory(it) } ?: run {
        diagnostics.addProblem(CompilerNotFoundProblem(path))
        return null
      }
    } ?: (if (language == CLanguageKind.C) environment.toolchain.cCompiler else environment.toolchain.cppCompiler)?.toPath() ?: return null
    // The kind comes from the file name alone: any name containing "clang", such as clang++, is
    // CLANG, and everything else, such as cc, is GCC.
    return compiler to if ("clang" in compiler.name) OCCompilerKind.CLANG else OCCompilerKind.GCC
  }

  /** The C and C++ files of the folder, hidden directories left out, in path order. */
  suspend fun resolveProjectSources(): List<Pair<VirtualFile, OCLanguageKind>> = withContext(Dispatchers.IO) {
    // Extension matching is case-sensitive, so main.C is skipped. Files with no VirtualFile are
    // dropped as well.
    visiblePaths(workspaceDirectory).mapNotNull { path ->
      val kind = when (path.extension) {
        "c" -> CLanguageKind.C
        "cpp", "cc", "cxx", "c++" -> CLanguageKind.CPP
        else -> return@mapNotNull null
      }
      // A directory whose name looks like a source, such as lib.c, is skipped here.
      if (Files.isRegularFile(path)) VirtualFileManager.getInstance().findFileByNioPath(path)?.let { it to kind } else null
    }
  }

  /**
   * A path is hidden if any of its name segments below root starts with a dot, so .vscode and
   * everything inside it are left out. root itself relativizes to an empty path and is kept. use
   * closes the walk stream.
   */
  private fun visiblePaths(root: Path): List<Path> = Files.walk(root).use { paths ->
    paths.filter { path -> root.relativize(path).none { it.toString().startsWith(".") } }.sorted().toList()
  }

  /**
   * An array yields only its string elements, a string yields one item, and anything else,
   * including a missing key, yields none.
   */
  private fun JsonObject.strings(key: String): List<String> = when (val value = get(key)) {
    is JsonArray -> value.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.asString }
    is JsonPrimitive -> if (value.isString) listOf(value.asString) else emptyList()
    else -> emptyList()
  }

  private companion object {
    /**
     * A name runs up to the first closing brace, and "${}" does not match at all.
     */
    val VARIABLE = Regex("""\$\{(env:)?([^}]+)}""")
    /**
     * An OS missing from this map maps to null, so the first configuration is chosen.
     */
    val PLATFORM_NAMES = mapOf(OS.Linux to "Linux", OS.macOS to "Mac", OS.Windows to "Win32")
  }
}

// Stand-in for the C/C++ plug-in's API: runs the configured compilers, as the host does to learn their predefined macros,
// and collects the errors and warnings they print.
package com.jetbrains.cidr.lang.workspace.compiler

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.containers.MultiMap
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import java.io.File
import java.io.IOException

/**
 * Session.waitForAll runs each enabled language's compiler on /dev/null with its switches, in
 * scheduling order, and skips hosts with a remote file system and languages lacking an executable
 * or kind. Standard output is discarded, and standard error lines containing "error:" or
 * "warning:" become messages. A nonzero exit with no error line adds one error, either the first
 * standard error line or the exit code, and dispose destroys only the process started last.
 */
enum class OCCompilerKind {
  GCC, CLANG;

  /** Both kinds take gcc's spelling of the switches. */
  fun getSwitchBuilder(builder: CidrSwitchBuilder): CidrSwitchBuilder = builder
}

class CompilerInfoCache {
  class Message(val type: Type, val text: String) {
    enum class Type { ERROR, WARNING }
  }

  fun createSession(indicator: ProgressIndicator): Session = Session(indicator)

  class Session(private val indicator: ProgressIndicator) {
    private class Scheduled(val id: String, val configuration: OCResolveConfiguration, val environment: CidrToolEnvironment,
                            val workingDirectory: String)

    private val scheduled = ArrayList<Scheduled>()
    @Volatile private var running: Process? = null

    fun schedule(id: String, configuration: OCResolveConfiguration, environment: CidrToolEnvironment, workingDirectory: String) {
      scheduled.add(Scheduled(id, configuration, environment, workingDirectory))
    }

    /** Runs each local compiler of the scheduled configurations on an empty file and puts what it reports under the configuration's id. */
    fun waitForAll(messages: MultiMap<String, Message>) {
      for (s in scheduled) {
        if (s.environment.hostMachine.hasRemoteFS()) continue
        for (kind in s.configuration.enabledLanguageKinds) {
          val settings = s.configuration.getCompilerSettings(kind)
          val executable = settings.compilerExecutable ?: continue
          if (settings.compilerKind == null) continue
          indicator.checkCanceled()
          val language = if (kind == CLanguageKind.C) "c" else "c++"
          val command = listOf(executable.path) + settings.compilerSwitches?.list.orEmpty() + listOf("-x", language, "-E", "-dM", "/dev/null")
          run(command, settings.compilerWorkingDir ?: File(s.workingDirectory)).forEach { messages.putValue(s.id, it) }
        }
      }
    }

    private fun run(command: List<String>, directory: File): List<Message> {
      val errors = File.createTempFile("compiler-info", ".txt")
      try {
        val process = ProcessBuilder(command).directory(directory)
          .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(errors).start()
        running = process
        val exitCode = try { process.waitFor() } finally { process.destroy() }
        val lines = errors.readLines()
        val found = lines.mapNotNull {
          when {
            "error:" in it -> Message(Message.Type.ERROR, it)
            "warning:" in it -> Message(Message.Type.WARNING, it)
            else -> null
          }
        }
        if (exitCode == 0 || found.any { it.type == Message.Type.ERROR }) return found
        return found + Message(Message.Type.ERROR, lines.firstOrNull() ?: "${command[0]} exited with code $exitCode")
      }
      catch (e: IOException) {
        return listOf(Message(Message.Type.ERROR, e.message ?: "${command[0]} could not be started"))
      }
      finally {
        errors.delete()
      }
    }

    fun dispose() {
      running?.destroy()
    }
  }
}

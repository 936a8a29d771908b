/*
 * Models the problems found while reading c_cpp_properties.json and applying it, each with a
 * severity and a localized message. Callers add problems to a ProblemSetBuilder, which keeps the
 * first of any equal problems in report order. build snapshots them into a ProblemSet, and a set
 * holding an error can be thrown as a DiagnosticsError that carries every problem. Most subclasses
 * fix their severity. The compiler-info problem derives it from its messages, and the invalid-file
 * problem lets the caller choose it.
 */
package com.intellij.clion.openfolder.diagnostics

import com.intellij.clion.openfolder.CLionOpenFolderBundle.message
import com.intellij.util.containers.MultiMap
import com.jetbrains.cidr.lang.workspace.compiler.CompilerInfoCache

enum class Severity { ERROR, WARNING }

/** A problem with c_cpp_properties.json or with applying it; equal problems are reported once. */
abstract class Problem(val severity: Severity, val message: String) {
  /**
   * The class's simple name serves as a stable identifier, for example in the statistics events.
   */
  val id: String get() = javaClass.simpleName

  /**
   * Equality ignores severity and compares only the concrete class and the message text. hashCode
   * uses the message alone, which stays consistent with this.
   */
  override fun equals(other: Any?) = other is Problem && other.javaClass == javaClass && other.message == message
  override fun hashCode() = message.hashCode()
  override fun toString() = "$severity: $message"
}

class ProblemSet(val problems: List<Problem>) {
  val hasErrors: Boolean get() = problems.any { it.severity == Severity.ERROR }

  fun isEmpty(): Boolean = problems.isEmpty()

  override fun toString() = problems.joinToString("\n")
}

class ProblemSetBuilder {
  /**
   * The LinkedHashSet uses the equality above to drop duplicates while keeping insertion order.
   */
  private val problems = LinkedHashSet<Problem>()

  @Synchronized fun addProblem(problem: Problem) {
    problems.add(problem)
  }

  @Synchronized fun build(): ProblemSet = ProblemSet(problems.toList())

  /**
   * The snapshot is built first, so the thrown error carries the warnings as well as the errors.
   */
  fun throwIfHasErrors() {
    val set = build()
    if (set.hasErrors) throw DiagnosticsError(set)
  }
}

class DiagnosticsError(val problems: ProblemSet) : Exception(problems.toString())

class InvalidCCppPropertiesProblem(detail: String, severity: Severity = Severity.ERROR) :
  Problem(severity, message("openfolder.problem.invalid", detail))

class ToolchainNotFoundProblem(name: String?) :
  Problem(Severity.ERROR, message("openfolder.problem.toolchain.not.found", name ?: message("openfolder.problem.default.toolchain")))

class CompilerNotFoundProblem(path: String) : Problem(Severity.WARNING, message("openfolder.problem.compiler.not.found", path))

class IncludePathNotFoundProblem(path: String) : Problem(Severity.WARNING, message("openfolder.problem.include.not.found", path))

/**
 * Severity is ERROR if any compiler message is an error and WARNING otherwise. The text lists each
 * message as "id: text", one per line, for every id.
 */
class CompilerInfoProblem(messages: MultiMap<String, CompilerInfoCache.Message>, wasCancelled: Boolean) : Problem(
  if (messages.values().any { it.type == CompilerInfoCache.Message.Type.ERROR }) Severity.ERROR else Severity.WARNING,
  message("openfolder.problem.compiler.info",
          messages.entrySet().flatMap { (id, list) -> list.map { "$id: ${it.text}" } }.joinToString("\n"),
          if (wasCancelled) 1 else 0))

/**
 * All callers share this single instance. Every instance would have the same class and message, so
 * all would be equal anyway.
 */
class LimitedRemoteToolchainFunctionalityProblem private constructor() :
  Problem(Severity.WARNING, message("openfolder.problem.remote.limited")) {
  companion object {
    @JvmField val INSTANCE = LimitedRemoteToolchainFunctionalityProblem()
  }
}

class MacFrameworkUsageWithIncorrectToolchain private constructor() :
  Problem(Severity.WARNING, message("openfolder.problem.mac.framework")) {
  companion object {
    @JvmField val INSTANCE = MacFrameworkUsageWithIncorrectToolchain()
  }
}

class UnsupportedRemoteDefaultToolchainProblem private constructor() :
  Problem(Severity.ERROR, message("openfolder.problem.remote.default")) {
  companion object {
    @JvmField val INSTANCE = UnsupportedRemoteDefaultToolchainProblem()
  }
}

/*
 * Builds one map per applied c_cpp_properties.json, holding success, problem ids, file version,
 * configuration count and the settings the chosen configuration uses. It logs the map and appends
 * it to a bounded deque that tests read.
 */
package com.intellij.clion.openfolder.fus

import com.intellij.clion.openfolder.diagnostics.ProblemSet
import com.intellij.clion.openfolder.json.CCppProperties
import com.intellij.clion.openfolder.workspace.CCppWorkspaceEntity
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.ConcurrentLinkedDeque

/** Records one usage event per applied c_cpp_properties.json: whether it worked, its problems and which settings it uses. */
object CCppPropertiesStatisticsCollector {
  private val LOG = logger<CCppPropertiesStatisticsCollector>()
  private const val KEPT_EVENTS = 100

  @TestOnly val events = ConcurrentLinkedDeque<Map<String, Any?>>()

  fun logApplied(project: Project, success: Boolean, problems: ProblemSet, properties: CCppProperties?, entity: CCppWorkspaceEntity?) {
    val configuration = entity?.configuration
    // A missing properties object or entity gives null entries. compilerPath and the standards are
    // recorded only as set or not set, never by value.
    val event = mapOf(
      "success" to success,
      "problems" to problems.problems.map { it.id },
      "version" to properties?.version,
      "configurations" to properties?.configurations?.size,
      "merge" to configuration?.merge,
      "compilerPath" to (configuration?.compilerPath != null),
      "cStandard" to (configuration?.cStandard != null),
      "cppStandard" to (configuration?.cppStandard != null),
    )
    LOG.info("c_cpp_properties.json applied in ${project.basePath}: $event")
    events.addLast(event)
    // Drops the oldest events until at most KEPT_EVENTS remain; with a limit of 100, adding the
    // 101st event removes the first.
    while (events.size > KEPT_EVENTS) events.pollFirst()
  }
}

/*
 * Checks how faulty or unusual c_cpp_properties.json content shows up in the statistics event and
 * in the C switches of the resulting configuration.
 */
package com.intellij.clion.openfolder.workspace

import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.util.system.OS
import com.jetbrains.cidr.lang.CLanguageKind.C
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test

class CCppPropertiesProblemsTest : CCppFixture() {
  private fun startWith(json: String): Map<String, Any?> {
    properties(json)
    startAndAwait()
    return events.last
  }

  @Test fun `invalid JSON is an error and keeps the last configurations`() {
    startAndAwait()
    // A trailing comma and an empty file both count as invalid. Each time the configuration built
    // from R stays applied, so its switches are unchanged.
    for (json in listOf("""{"version":4,}""", "")) {
      properties(json)
      val event = awaitUpdate { publish(VFileContentChangeEvent(p(PROPERTIES))) }
      assertEquals(false to listOf("InvalidCCppPropertiesProblem"), event["success"] to event["problems"])
      assertEquals(expected("c11"), switches(C))
    }
  }

  @Test fun `an unknown standard adds no switch and no problem`() {
    val event = startWith(R.replace("c11", "c2049"))
    assertEquals(listOf<String>(), event["problems"])
    assertTrue(switches(C).none { it.startsWith("-std") })
  }

  @Test fun `framework paths off macOS are dropped with a problem`() {
    // The check only makes sense off macOS and is skipped on it.
    assumeTrue(OS.CURRENT != OS.macOS)
    val event = startWith(R.replace("\"cStandard\"", "\"macFrameworkPath\":[\"/Library/Frameworks\"],\"cStandard\""))
    assertEquals(listOf("MacFrameworkUsageWithIncorrectToolchain"), event["problems"])
    assertTrue(switches(C).none { it.startsWith("-F") })
  }

  @Test fun `a missing recursive include folder is reported and the other paths are kept`() {
    val event = startWith(R.replace("third/**", "nothere/**"))
    assertEquals(true to listOf("IncludePathNotFoundProblem"), event["success"] to event["problems"])
    assertEquals("-I" + p("include"), switches(C).last())
  }
}

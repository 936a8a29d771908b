/*
 * Checks the C/C++ completion ranking provider against an application built by hand. The first
 * test registers a LanguageUtils whose config language is the test's own Language. It then asserts
 * the provider's settings name, which languages it supports, that it is off by default, and the
 * shape of its decorating policy. The second test installs a fresh application with nothing
 * registered and expects even that language to be unsupported.
 */
package com.jetbrains.cidr.completion.ml

import com.intellij.internal.ml.completion.DecoratingItemsPolicy
import com.intellij.lang.Language
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.cidr.lang.LanguageUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CppMLRankingProviderTest {
  private val cpp = Language("ObjectiveC")

  @Test
  fun `supports only the config language, is off by default and decorates by both thresholds`() {
    val application = Application()
    application.registerService(LanguageUtils::class.java, object : LanguageUtils() {
      override fun getConfigLanguage() = cpp
    })
    ApplicationManager.setApplication(application)
    val provider = CppMLRankingProvider()

    assertEquals("C/C++", provider.getDisplayNameInSettings())
    assertTrue(provider.isLanguageSupported(cpp))
    assertFalse(provider.isLanguageSupported(Language("JAVA")))
    // A separate Language with the same id is rejected, so a match depends on the instance that
    // getConfigLanguage returns, not on the id.
    assertFalse(provider.isLanguageSupported(Language(cpp.id)))
    assertFalse(provider.isEnabledByDefault())
    // The policy must be a composite of exactly two parts, an absolute threshold first and a
    // relative one second; the 0.0 delta demands exact values.
    val policies = (provider.getDecoratingPolicy() as DecoratingItemsPolicy.Composite).policies
    assertEquals(2, policies.size)
    assertEquals(6.0, (policies[0] as DecoratingItemsPolicy.ByAbsoluteThreshold).threshold, 0.0)
    assertEquals(2.0, (policies[1] as DecoratingItemsPolicy.ByRelativeThreshold).threshold, 0.0)
  }

  @Test
  fun `supports nothing when no LanguageUtils is registered`() {
    ApplicationManager.setApplication(Application())
    assertFalse(CppMLRankingProvider().isLanguageSupported(cpp))
  }
}

// The `ranking <language id>` command: asks each registered completion ranking provider about that language.
package example

import com.intellij.internal.ml.catboost.CatBoostJarCompletionModelProvider
import com.intellij.internal.ml.completion.DecoratingItemsPolicy
import com.intellij.lang.Language

/**
 * For each provider registered under completionRankingModel, prints its class name and settings
 * name, whether it supports the language, whether it is on by default, and its decorating policy.
 */
fun ranking(host: Host, languageId: String) {
  // The host's own C/C++ Language instance is reused when the id matches, because a new Language
  // with the same id is a different instance, which a provider may reject.
  val language = if (languageId == host.cppLanguage.id) host.cppLanguage else Language(languageId)
  for (provider in host.extensions("completionRankingModel").map { it as CatBoostJarCompletionModelProvider }) {
    println("${provider.javaClass.name}: ${provider.getDisplayNameInSettings()}")
    println("  supports $languageId: ${provider.isLanguageSupported(language)}")
    println("  enabled by default: ${provider.isEnabledByDefault()}")
    println("  decorating policy: ${describe(provider.getDecoratingPolicy())}")
  }
}

/**
 * Composites are described recursively. For example, an absolute 6.0 with a relative 2.0 gives
 * "composite of [absolute threshold 6.0, relative threshold 2.0]"; any other kind falls back to
 * toString.
 */
private fun describe(policy: DecoratingItemsPolicy): String = when (policy) {
  is DecoratingItemsPolicy.Composite -> policy.policies.joinToString(", ", "composite of [", "]") { describe(it) }
  is DecoratingItemsPolicy.ByAbsoluteThreshold -> "absolute threshold ${policy.threshold}"
  is DecoratingItemsPolicy.ByRelativeThreshold -> "relative threshold ${policy.threshold}"
  else -> policy.toString()
}

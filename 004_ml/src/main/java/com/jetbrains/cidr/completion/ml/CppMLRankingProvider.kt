/*
 * Registers a C/C++ CatBoost completion-ranking model with the IDE's ML completion framework,
 * passing it the "cpp_features" and "cpp_model" names. Ranking stays off unless the user enables
 * it.
 */
package com.jetbrains.cidr.completion.ml

import com.intellij.internal.ml.catboost.CatBoostJarCompletionModelProvider
import com.intellij.internal.ml.completion.DecoratingItemsPolicy
import com.intellij.lang.Language
import com.jetbrains.cidr.lang.CidrLangBundle
import com.jetbrains.cidr.lang.LanguageUtils

class CppMLRankingProvider : CatBoostJarCompletionModelProvider(CidrLangBundle.message("c.cpp"), "cpp_features",
                                                                "cpp_model") {
  override fun isLanguageSupported(language: Language): Boolean {
    // If no LanguageUtils instance exists, the safe call yields null, which never equals a
    // language, so no language is supported.
    return LanguageUtils.getInstanceOrNull()?.getConfigLanguage() == language
  }

  override fun isEnabledByDefault(): Boolean {
    return false
  }

  override fun getDecoratingPolicy(): DecoratingItemsPolicy {
    val absolutePolicy: DecoratingItemsPolicy = DecoratingItemsPolicy.ByAbsoluteThreshold(6.0)
    val relativePolicy: DecoratingItemsPolicy = DecoratingItemsPolicy.ByRelativeThreshold(2.0)
    // Combines an absolute threshold of 6.0 and a relative threshold of 2.0 for highlighting
    // items.
    return DecoratingItemsPolicy.Composite(arrayOf<DecoratingItemsPolicy>(absolutePolicy, relativePolicy))
  }
}

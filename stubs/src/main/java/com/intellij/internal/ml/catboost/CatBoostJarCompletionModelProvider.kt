// Stand-in for the host IDE's API: a completion ranking model shipped in a jar; this stand-in loads no model.
package com.intellij.internal.ml.catboost

import com.intellij.internal.ml.completion.DecoratingItemsPolicy
import com.intellij.lang.Language

abstract class CatBoostJarCompletionModelProvider(private val displayName: String,
                                                  val resourceDirectory: String,
                                                  val modelDirectory: String) {
  fun getDisplayNameInSettings(): String = displayName

  abstract fun isLanguageSupported(language: Language): Boolean

  open fun isEnabledByDefault(): Boolean = true

  open fun getDecoratingPolicy(): DecoratingItemsPolicy = DecoratingItemsPolicy.Composite(emptyArray())
}

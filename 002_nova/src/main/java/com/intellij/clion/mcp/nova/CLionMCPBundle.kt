/*
 * Loads localized strings from the messages.CLionMCPBundle resource bundle, where message looks up
 * a key and fills in its placeholders with params.
 */
package com.intellij.clion.mcp.nova

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

internal object CLionMCPBundle {
  private const val BUNDLE = "messages.CLionMCPBundle"

  private val bundle: DynamicBundle = DynamicBundle(CLionMCPBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
    bundle.getMessage(key, *params)
}

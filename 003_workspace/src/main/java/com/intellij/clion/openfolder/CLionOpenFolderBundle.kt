/*
 * Looks up localized open-folder messages by key in one resource bundle and formats them with the
 * given parameters.
 */
package com.intellij.clion.openfolder

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CLionOpenFolderBundle"

object CLionOpenFolderBundle : DynamicBundle(CLionOpenFolderBundle::class.java, BUNDLE) {
  @JvmStatic fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}

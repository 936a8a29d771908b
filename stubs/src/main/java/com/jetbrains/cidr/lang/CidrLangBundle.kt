// Stand-in for the C/C++ plug-in's API: its message bundle.
package com.jetbrains.cidr.lang

import com.intellij.DynamicBundle

object CidrLangBundle : DynamicBundle(CidrLangBundle::class.java, "messages.CidrLangBundle") {
  @JvmStatic fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}

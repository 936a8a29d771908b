// Stand-in for the C/C++ plug-in's API: the application service that names the language of C/C++ files.
package com.jetbrains.cidr.lang

import com.intellij.lang.Language
import com.intellij.openapi.application.ApplicationManager

abstract class LanguageUtils {
  abstract fun getConfigLanguage(): Language

  companion object {
    @JvmStatic fun getInstanceOrNull(): LanguageUtils? = ApplicationManager.getApplication().getService(LanguageUtils::class.java)
  }
}

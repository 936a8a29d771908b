// Stand-in for the host IDE's API: messages read from a properties bundle and formatted with MessageFormat.
package com.intellij

import java.text.MessageFormat
import java.util.ResourceBundle

open class DynamicBundle(private val bundleClass: Class<*>, private val pathToBundle: String) {
  private val bundle: ResourceBundle by lazy { ResourceBundle.getBundle(pathToBundle, java.util.Locale.ROOT, bundleClass.classLoader) }

  fun getMessage(key: String, vararg params: Any?): String = MessageFormat.format(bundle.getString(key), *params)
}

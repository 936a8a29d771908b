// Stand-in for the host IDE's API: a language, known by its id and compared by identity.
package com.intellij.lang

open class Language(val id: String) {
  override fun toString(): String = id
}

// Stand-in for the C/C++ plug-in's API: a header search path; a recursive one also covers its subdirectories.
package com.jetbrains.cidr.lang.workspace.headerRoots

data class HeadersSearchPath(val path: String, val flags: Int) {
  val isRecursive: Boolean get() = flags and RECURSIVE != 0

  companion object {
    const val USER = 1
    const val RECURSIVE = 2
  }
}

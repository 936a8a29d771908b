// Stand-in for the host IDE's API: collections of paths that hold each file once, however its path is spelled.
package com.intellij.util.containers

import java.nio.file.Path
import java.util.TreeSet

object FileCollectionFactory {
  @JvmStatic fun createCanonicalPathSet(): MutableSet<Path> = TreeSet(compareBy<Path> { it.toAbsolutePath().normalize() })
}

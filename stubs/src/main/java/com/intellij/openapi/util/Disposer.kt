// Stand-in for the host IDE's API: the tree of disposables; a parent disposes its children first, once.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable

object Disposer {
  private val children = HashMap<Disposable, MutableList<Disposable>>()
  private val disposed = java.util.Collections.newSetFromMap(java.util.WeakHashMap<Disposable, Boolean>())

  @JvmStatic fun register(parent: Disposable, child: Disposable) {
    synchronized(this) { children.getOrPut(parent) { ArrayList() }.add(child) }
  }

  @JvmStatic fun dispose(disposable: Disposable) {
    val kids = synchronized(this) {
      if (!disposed.add(disposable)) return
      children.remove(disposable).orEmpty()
    }
    kids.reversed().forEach { dispose(it) }
    disposable.dispose()
  }
}

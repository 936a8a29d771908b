// Stand-in for the host IDE's API: something that frees what it holds when disposed.
package com.intellij.openapi

interface Disposable {
  fun dispose()

  interface Default : Disposable {
    override fun dispose() {}
  }
}

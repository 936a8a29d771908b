// Stand-in for the host IDE's API: a lifetime that ends when the block given to `using` ends.
package com.jetbrains.rd.util.lifetime

open class Lifetime {
  @Volatile var isAlive: Boolean = true

  companion object {
    inline fun <T> using(block: (Lifetime) -> T): T {
      val lifetime = Lifetime()
      try {
        return block(lifetime)
      }
      finally {
        lifetime.isAlive = false
      }
    }
  }
}

// Stand-in for the host IDE's API: a map from each key to the list of values put under it.
package com.intellij.util.containers

class MultiMap<K, V> {
  private val map = LinkedHashMap<K, MutableList<V>>()

  fun putValue(key: K, value: V) {
    map.getOrPut(key) { ArrayList() }.add(value)
  }

  fun entrySet(): Set<Map.Entry<K, List<V>>> = map.entries

  fun values(): Collection<V> = map.values.flatten()
}

// Stand-in for the host IDE's API: which completion items a ranking model marks as its top picks.
package com.intellij.internal.ml.completion

interface DecoratingItemsPolicy {
  class ByAbsoluteThreshold(val threshold: Double) : DecoratingItemsPolicy
  class ByRelativeThreshold(val threshold: Double) : DecoratingItemsPolicy
  class Composite(val policies: Array<DecoratingItemsPolicy>) : DecoratingItemsPolicy
}

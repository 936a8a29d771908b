// Stand-in for the host IDE's API: a range of text offsets, end excluded.
package com.intellij.openapi.util

data class TextRange(val startOffset: Int, val endOffset: Int)

// Stand-in for the host IDE's API: the text of a file held in memory, with its line starts.
package com.intellij.openapi.editor

import com.intellij.openapi.util.TextRange

class Document(text: String) {
  var text: String = text
    private set
  private var lineStarts = lineStarts(text)

  val textLength: Int get() = text.length
  val lineCount: Int get() = lineStarts.size

  fun getLineNumber(offset: Int): Int {
    require(offset in 0..textLength) { "offset $offset is out of 0..$textLength" }
    val index = lineStarts.binarySearch(offset)
    return if (index >= 0) index else -index - 2
  }

  fun getLineStartOffset(line: Int): Int = lineStarts[line]

  fun getLineEndOffset(line: Int): Int = if (line + 1 < lineCount) lineStarts[line + 1] - 1 else textLength

  fun getText(range: TextRange): String = text.substring(range.startOffset, range.endOffset)

  /**
   * The IDE's documents reject '\r' in their text; this stub keeps it, so a CRLF line ends with
   * '\r'.
   */
  fun setText(text: CharSequence) {
    this.text = text.toString()
    lineStarts = lineStarts(this.text)
  }

  private fun lineStarts(text: String): IntArray =
    (listOf(0) + text.indices.filter { text[it] == '\n' }.map { it + 1 }).toIntArray()
}

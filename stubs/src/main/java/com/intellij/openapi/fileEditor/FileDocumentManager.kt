// Stand-in for the host IDE's API: one document per text file, loaded from disk and saved back to it.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile
import java.nio.file.Files

class FileDocumentManager {
  private val documents = LinkedHashMap<VirtualFile, Document>()

  /** Null for directories and binary files (those holding a NUL byte). */
  fun getDocument(file: VirtualFile): Document? = synchronized(documents) {
    documents[file]?.let { return it }
    if (!Files.isRegularFile(file.toNioPath())) return null
    val bytes = Files.readAllBytes(file.toNioPath())
    if (0.toByte() in bytes) return null
    Document(String(bytes)).also { documents[file] = it }
  }

  fun saveDocument(document: Document) {
    val file = synchronized(documents) { documents.entries.first { it.value === document }.key }
    Files.writeString(file.toNioPath(), document.text)
  }

  companion object {
    @JvmStatic fun getInstance(): FileDocumentManager = ApplicationManager.getApplication().service()
  }
}

// Stand-in for the host IDE's API: the project's syntax trees follow documents; the stand-in has none to update.
package com.intellij.psi

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project

class PsiDocumentManager {
  fun commitDocument(document: Document) {}

  companion object {
    @JvmStatic fun getInstance(project: Project): PsiDocumentManager = project.service()
  }
}

// Stand-in for the host IDE's API: the backend's symbol search over the declarations in C/C++ files.
package com.intellij.clion.radler.core.junie

import com.intellij.mcpserver.util.projectDirectory
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.workspace.OCSupportedFileChecker
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.isRegularFile

class RadSymbolSearchOptions(
  val includeExternal: Boolean,
  val patchEngineQueueTimeoutMs: Long,
  val awaitPatchEngineQueue: suspend () -> Unit,
)

class RadSymbolMatch(val file: VirtualFile, val nameRangeForCodePreview: TextRange?, val matchingRanges: List<TextRange>)

enum class RadSymbolConsumerDecision { Continue, Stop }

sealed interface RadSymbolSearchOutcome {
  data object Completed : RadSymbolSearchOutcome
  data object Stopped : RadSymbolSearchOutcome
  data object TimedOut : RadSymbolSearchOutcome
}

/** A project service; [externalRoots] are the SDK and library folders searched with `includeExternal`. */
class RadSymbolSearchService(private val project: Project) {
  val externalRoots: MutableList<Path> = ArrayList()

  private val declaration =
    Regex("\\b(?:class|struct|enum(?:\\s+class)?|union|namespace)\\s+(\\w+)|\\b(?!(?:if|for|while|switch|catch)\\b)(\\w+)\\s*\\([^(){};]*\\)\\s*(?:const\\s*)?\\{")

  /** Gives [consumer] each declared name that contains [query], ignoring case. */
  suspend fun search(
    query: String,
    options: RadSymbolSearchOptions,
    consumer: suspend (RadSymbolMatch) -> RadSymbolConsumerDecision,
  ): RadSymbolSearchOutcome {
    val timedOut = withTimeoutOrNull(options.patchEngineQueueTimeoutMs) { options.awaitPatchEngineQueue() } == null
    val roots = listOf(project.projectDirectory) + if (options.includeExternal) externalRoots else emptyList()
    for (root in roots) {
      val files = Files.walk(root).use { paths -> paths.filter { it.isRegularFile() }.sorted().toList() }
      for (file in files.map { VirtualFile(it.toString()) }.filter { OCSupportedFileChecker.isSupported(project, it) }) {
        val text = readAction { FileDocumentManager.getInstance().getDocument(file)?.text } ?: continue
        for (match in declaration.findAll(text)) {
          val name = match.groups[1] ?: match.groups[2] ?: continue
          if (!name.value.contains(query, ignoreCase = true)) continue
          val range = TextRange(name.range.first, name.range.last + 1)
          if (consumer(RadSymbolMatch(file, range, listOf(range))) == RadSymbolConsumerDecision.Stop) {
            return RadSymbolSearchOutcome.Stopped
          }
        }
      }
    }
    return if (timedOut) RadSymbolSearchOutcome.TimedOut else RadSymbolSearchOutcome.Completed
  }
}

// Stand-in for the C/C++ plug-in's API: a project's resolve configurations, kept per model key and replaced by commits.
package com.jetbrains.cidr.lang.workspace

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import java.util.concurrent.ConcurrentHashMap

interface OCWorkspace {
  /** The configurations of every model key. */
  val configurations: List<OCResolveConfiguration>

  fun getConfigurations(modelKey: String): List<OCResolveConfiguration>

  fun getConfigurationById(id: String): OCResolveConfiguration?

  interface ModifiableModel : Disposable {
    fun addConfiguration(id: String, displayName: String, variant: String? = null): OCResolveConfiguration.ModifiableModel

    fun preCommit()

    fun commit()
  }

  companion object {
    @JvmStatic fun getInstance(project: Project): OCWorkspace = OCWorkspaceImpl.getInstanceImpl(project)
  }
}

class OCWorkspaceImpl(private val project: Project) : OCWorkspace {
  private val byModelKey = ConcurrentHashMap<String, List<OCResolveConfiguration>>()

  override val configurations get() = byModelKey.values.flatten()

  override fun getConfigurations(modelKey: String) = byModelKey[modelKey].orEmpty()

  override fun getConfigurationById(id: String) = configurations.firstOrNull { it.uniqueId == id }

  /** A model of [modelKey]'s configurations, starting empty when [clear]; its commit replaces them all. */
  fun getModifiableModel(modelKey: String, clear: Boolean): OCWorkspace.ModifiableModel = object : OCWorkspace.ModifiableModel {
    private val added = ArrayList(if (clear) emptyList() else getConfigurations(modelKey))
    private var disposed = false

    override fun addConfiguration(id: String, displayName: String, variant: String?) =
      ResolveConfiguration(id, displayName, variant).also { added.add(it) }

    override fun preCommit() = check(added.distinctBy { it.uniqueId }.size == added.size) { "duplicate configuration ids" }

    override fun commit() {
      check(!disposed) { "model of $modelKey was disposed" }
      byModelKey[modelKey] = added.toList()
      project.messageBus.syncPublisher(OCWorkspaceListener.TOPIC).workspaceChanged()
    }

    override fun dispose() {
      disposed = true
    }
  }

  companion object {
    @JvmStatic fun getInstanceImpl(project: Project): OCWorkspaceImpl = project.service()
  }
}

/** Told after each commit of the project's resolve configurations. */
interface OCWorkspaceListener {
  fun workspaceChanged()

  companion object {
    @JvmField val TOPIC: Topic<OCWorkspaceListener> = Topic.create("resolve configurations", OCWorkspaceListener::class.java)
  }
}

object OCWorkspaceInitializationUtil {
  /** This host's workspace is ready as soon as the project is open. */
  suspend fun awaitOCWorkspaceInitialization(project: Project) {}
}

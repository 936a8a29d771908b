/*
 * Stores the applied c_cpp_properties.json state as one workspace-model entity: file version,
 * chosen configuration, last default toolchain name and the ids of merged resolve configurations.
 * Entities are immutable and built through a Builder. modifyCCppWorkspaceEntity makes a change by
 * copying every field into a new builder, applying the modification and swapping the entity in a
 * mutable storage. Lookups take the first entity of this class, either from a storage or from the
 * model's current snapshot.
 */
package com.intellij.clion.openfolder.workspace

import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import java.nio.file.Path

/** The applied c_cpp_properties.json, as the project's workspace model stores it. */
class CCppWorkspaceEntity private constructor(builder: Builder) : WorkspaceEntity {
  val version: Int = builder.version
  /** The id of each merged resolve configuration by the id of the configuration it was merged into. */
  val resolveConfigIdByMergedId: Map<String, String> = builder.resolveConfigIdByMergedId.toMap()
  override val entitySource: EntitySource = builder.entitySource
  val configuration: CCppPropertiesConfiguration? = builder.configuration
  val lastUsedDefaultToolchainName: String? = builder.lastUsedDefaultToolchainName

  class Builder(var version: Int, var resolveConfigIdByMergedId: Map<String, String>, var entitySource: EntitySource) {
    var configuration: CCppPropertiesConfiguration? = null
    var lastUsedDefaultToolchainName: String? = null
  }

  companion object {
    /**
     * init runs on the builder before the constructor reads it, so optional fields set there reach
     * the entity; without init they stay null.
     */
    operator fun invoke(version: Int, resolveConfigIdByMergedId: Map<String, String>, entitySource: EntitySource,
                        init: (Builder.() -> Unit)? = null): CCppWorkspaceEntity =
      CCppWorkspaceEntity(Builder(version, resolveConfigIdByMergedId, entitySource).apply { init?.invoke(this) })
  }
}

data class CCppPropertiesEntitySource(val file: Path) : EntitySource

fun EntityStorage.getCCppWorkspaceEntity(): CCppWorkspaceEntity? = entities(CCppWorkspaceEntity::class.java).firstOrNull()

fun WorkspaceModel.getCCppWorkspaceEntity(): CCppWorkspaceEntity? = currentSnapshot.getCCppWorkspaceEntity()

/** Replaces [entity] in this storage by a copy changed by [modification], and returns the copy. */
fun MutableEntityStorage.modifyCCppWorkspaceEntity(entity: CCppWorkspaceEntity,
                                                   modification: CCppWorkspaceEntity.Builder.() -> Unit): CCppWorkspaceEntity {
  // Any field added to the entity must also be copied here, or a modification resets it to the
  // builder default.
  val changed = CCppWorkspaceEntity(entity.version, entity.resolveConfigIdByMergedId, entity.entitySource) {
    configuration = entity.configuration
    lastUsedDefaultToolchainName = entity.lastUsedDefaultToolchainName
    modification()
  }
  // Removing first leaves a single entity of this class, which the getters rely on by taking the
  // first one found.
  removeEntity(entity)
  return addEntity(changed)
}

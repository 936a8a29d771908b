// Stand-in for the host IDE's API: workspace entities in immutable snapshots and in builders that record their changes.
package com.intellij.platform.workspace.storage

interface EntitySource

interface WorkspaceEntity {
  val entitySource: EntitySource
}

abstract class EntityStorage internal constructor(entities: List<WorkspaceEntity>) {
  protected val stored = ArrayList(entities)

  fun <E : WorkspaceEntity> entities(entityClass: Class<E>): Sequence<E> = stored.toList().asSequence().filterIsInstance(entityClass)
}

class ImmutableEntityStorage internal constructor(entities: List<WorkspaceEntity>) : EntityStorage(entities)

/** A copy of a snapshot plus the log of what was added and removed, which [applyChangesFrom] replays elsewhere. */
class MutableEntityStorage internal constructor(entities: List<WorkspaceEntity>) : EntityStorage(entities) {
  private val changes = ArrayList<Pair<Boolean, WorkspaceEntity>>()

  fun <E : WorkspaceEntity> addEntity(entity: E): E {
    stored.add(entity)
    changes.add(true to entity)
    return entity
  }

  fun removeEntity(entity: WorkspaceEntity): Boolean {
    changes.add(false to entity)
    return stored.removeIf { it === entity }
  }

  fun applyChangesFrom(builder: MutableEntityStorage) {
    for ((added, entity) in builder.changes.toList()) if (added) addEntity(entity) else removeEntity(entity)
  }

  internal fun toSnapshot(): ImmutableEntityStorage = ImmutableEntityStorage(stored)
}

fun ImmutableEntityStorage.toBuilder(): MutableEntityStorage = MutableEntityStorage(entities(WorkspaceEntity::class.java).toList())

/*
 * Keeps a workspace-model entity built from c_cpp_properties.json in step with the file and turns
 * it into OC resolve configurations registered under MODEL_KEY. After start(), listeners for file
 * changes, workspace state, toolchain changes and module imports each call update(), which runs in
 * updateScope: resolve the properties into an entity on a storage builder, build an OC modifiable
 * model from it, collect compiler info, then commit the builder and the model together. Problems
 * gathered along the way go into a one-slot shared flow that is debounced and shown as a single
 * notification. Expanded recursive include paths are cached in a map guarded by a mutex and
 * cleared when watched files change.
 */
package com.intellij.clion.openfolder.workspace

import com.intellij.clion.openfolder.CCppPropertiesOptions
import com.intellij.clion.openfolder.CLionOpenFolderBundle
import com.intellij.clion.openfolder.diagnostics.CompilerInfoProblem
import com.intellij.clion.openfolder.diagnostics.DiagnosticsError
import com.intellij.clion.openfolder.diagnostics.LimitedRemoteToolchainFunctionalityProblem
import com.intellij.clion.openfolder.diagnostics.MacFrameworkUsageWithIncorrectToolchain
import com.intellij.clion.openfolder.diagnostics.ProblemSet
import com.intellij.clion.openfolder.diagnostics.ProblemSetBuilder
import com.intellij.clion.openfolder.diagnostics.UnsupportedRemoteDefaultToolchainProblem
import com.intellij.clion.openfolder.fus.CCppPropertiesStatisticsCollector
import com.intellij.clion.openfolder.isValidCCppPropertiesFile
import com.intellij.clion.openfolder.json.CCppProperties
import com.intellij.clion.openfolder.json.CCppPropertiesResolver
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCopyEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.toBuilder
import com.intellij.util.containers.FileCollectionFactory
import com.intellij.util.containers.MultiMap
import com.intellij.util.system.OS
import com.jetbrains.cidr.ReactiveBulkFileListener
import com.jetbrains.cidr.coroutines.PreemptiveCoroutineScope
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import com.jetbrains.cidr.cpp.toolchains.project.OCResolveConfigurationToolchainProvider
import com.jetbrains.cidr.external.system.service.ExternalModuleImportListener
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.toolchains.CidrSwitchBuilder
import com.jetbrains.cidr.lang.workspace.OCCompilerSettings
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.OCWorkspaceImpl
import com.jetbrains.cidr.lang.workspace.OCWorkspaceInitializationUtil
import com.jetbrains.cidr.lang.workspace.compiler.CompilerInfoCache
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceInstantaneousStateChangeListener
import com.jetbrains.cidr.system.MappedHost
import java.io.File
import java.nio.file.FileSystems
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.CancellationException
import kotlin.io.path.name
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.VisibleForTesting

/**
 * Service that stores properties from c_cpp_properties.json.
 * If user changed this file, configurations will be applied automatically.
 */
@Service(Service.Level.PROJECT)
class CCppPropertiesService internal constructor(
  private val project: Project,
  private val scope: CoroutineScope
) : Disposable.Default {
  /**
   * Child scope that holds every update job; FileWatcher calls cancelAllChildren on it before
   * starting a fresh update, so work based on an old file is dropped.
   */
  private val updateScope = PreemptiveCoroutineScope("CCppPropertiesService - update", scope)
  /**
   * One-slot buffer with DROP_OLDEST means tryEmit never fails or suspends and only the newest
   * problem set waits for the collector.
   */
  private val notifyProblems = MutableSharedFlow<ProblemSet>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
  /**
   * Resolves the properties file, include paths, defines, compilers and environments relative to
   * the workspace directory.
   */
  private val resolver = CCppPropertiesResolver(project)

  // Caches the resolved headers of recursive include paths; cleared when the included files change
  private val includedHeadersCache = HashMap<HeadersSearchPath, List<HeadersSearchPath>>()
  /**
   * Suspending lock around includedHeadersCache, which is a plain HashMap touched both by update
   * jobs and by FileWatcher.
   */
  private val includedHeadersCacheLock = Mutex()

  /**
   * Returns the current working directory used by CCProperties workspace to resolve
   * relative paths.
   */
  fun getWorkingDirectory(): Path {
    return resolver.workspaceDirectory
  }

  /**
   * Returns the current c_cpp_properties.json stored as an entity, or null if it is not loaded yet
   */
  fun getProperties(): CCppWorkspaceEntity? {
    // Null when no entity has been committed, for example before the first update or when
    // resolving produced no entity.
    return WorkspaceModel.getInstance(project).getCCppWorkspaceEntity()
  }

  fun getConfigurations(): List<OCResolveConfiguration> {
    // Only the configurations created by this service, which are all written through the
    // modifiable model obtained with MODEL_KEY.
    return OCWorkspace.getInstance(project).getConfigurations(MODEL_KEY)
  }

  /**
   * Parented to the service scope's Job, so it is cancelled together with the service; only
   * update() completes it, on success, on a DiagnosticsError and on any other non-cancellation
   * failure.
   */
  private val firstUpdateIndicator = CompletableDeferred<Unit>(scope.coroutineContext[Job])

  @TestOnly
  suspend fun awaitFirstUpdate() {
    firstUpdateIndicator.await()
  }

  /**
   * isCompleted is also true when the deferred was cancelled with its parent job.
   */
  fun isFirstlyUpdated(): Boolean {
    return firstUpdateIndicator.isCompleted
  }

  internal fun start() {
    // With the integration off, nothing is subscribed; the entity is removed on a builder and
    // configurations under MODEL_KEY are dropped, but the builder is committed only when such
    // configurations exist.
    if (!CCppPropertiesOptions.integrationEnabled) {
      updateScope.launchCancelling {
        // Declared outside try so the catch block can dispose a model that was created but never
        // committed.
        var ocWorkspaceModel: OCWorkspace.ModifiableModel? = null
        try {
          val workspaceModel = project.serviceAsync<WorkspaceModel>()
          val builder = workspaceModel.currentSnapshot.toBuilder()
          builder.getCCppWorkspaceEntity()?.let {
            builder.removeEntity(it)
          }

          // Configurations cannot be read reliably before the OC workspace has finished
          // initializing.
          OCWorkspaceInitializationUtil.awaitOCWorkspaceInitialization(project)
          val ocWorkspace = OCWorkspace.getInstance(project)
          if (ocWorkspace.getConfigurations(MODEL_KEY).isNotEmpty()) {
            // A null entity skips applyCCppProperties, so no configurations from the properties
            // file are added to the model before it is committed.
            ocWorkspaceModel = updateOCWorkspaceModel(ProblemSetBuilder(), builder, null)
            commitChanges(ocWorkspaceModel, builder)
          }
        }
        catch (e: Throwable) {
          // Any failure, cancellation included, disposes the uncommitted model and is then
          // rethrown.
          ocWorkspaceModel?.let { Disposer.dispose(it) }
          throw e
        }
      }
      return
    }

    // Emissions within 500 ms of each other collapse to the last one, so a burst of updates
    // produces a single notification.
    scope.launch {
      @Suppress("VisibleForTests")
      notifyProblems
        .debounce(500.milliseconds)
        .collectLatest(::collectLatestAction)
    }

    // Each connection is bound to the service scope and is dropped when that scope ends; the BG
    // topic delivers VFS events off the EDT.
    project.messageBus.connect(scope).subscribe(VirtualFileManager.VFS_CHANGES_BG, FileWatcher(project, this))
    project.messageBus.connect(scope).subscribe(CidrWorkspaceInstantaneousStateChangeListener.TOPIC, CidrWorkspaceWatcher(project))
    project.messageBus.connect(scope).subscribe(CPPToolchainsListener.TOPIC, DefaultToolchainListener(project))
    project.messageBus.connect(scope).subscribe(ExternalModuleImportListener.TOPIC, ExternalModuleImportWatcher(project))
    // Initial load, so the workspace reflects the file even before any change event arrives.
    update()
  }

  private class DefaultToolchainListener(private val project: Project) : CPPToolchainsListener {
    override fun toolchainCMakeEnvironmentChanged(toolchains: Set<CPPToolchains.Toolchain>) {
      val service = project.service<CCppPropertiesService>()
      val currentDefault = CPPToolchains.getInstance().defaultToolchain
      val lastUsedName = service.getProperties()?.lastUsedDefaultToolchainName
      // Reacts when the default toolchain's name differs from the one last used or when the
      // default itself is among the changed toolchains; for example, last used "Default" and
      // current default "MinGW" passes the check. A null default passes whenever a name was
      // recorded.
      if (currentDefault?.name != lastUsedName || currentDefault in toolchains) {
        // Only the non-merge mode uses the default toolchain; merge mode takes each
        // configuration's own associated toolchain, so it needs no refresh here.
        if (service.getProperties()?.configuration?.let { !it.merge } == true) {
          service.update()
        }
      }
    }
  }

  private class FileWatcher(private val project: Project, disposable: Disposable) : ReactiveBulkFileListener(
    project.service<CCppPropertiesService>().scope, disposable) {

    /**
     * First checks whether the properties file itself changed, which resets everything; otherwise
     * checks structural changes against each recursive include path.
     */
    private suspend fun updateIfNeeded(contentChangedFiles: Set<Path>, structureChangedFiles: Set<Path>) {
      val service = project.serviceAsync<CCppPropertiesService>()

      // When the workspace directory has no virtual file, the properties check is skipped and only
      // include paths are examined.
      val projectDir = VirtualFileManager.getInstance().findFileByNioPath(service.resolver.workspaceDirectory)
      if (projectDir != null) {
        // Both content edits and structural changes count, but only for a file named
        // c_cpp_properties.json that passes the validity check against the project directory.
        val isCppPropertiesInvalidated = (structureChangedFiles + contentChangedFiles)
          .any { it.name == "c_cpp_properties.json" && it.isValidCCppPropertiesFile(projectDir.toNioPath()) }

        if (isCppPropertiesInvalidated) {
          service.apply {
            // In-flight updates are cancelled first, then the header cache is emptied so the new
            // update re-resolves recursive paths from disk.
            updateScope.cancelAllChildren()
            includedHeadersCacheLock.withLock {
              includedHeadersCache.clear()
            }
            update()
          }
          return
        }
      }

      // Without a committed entity or configuration there are no include paths to watch.
      val changedInclude = service.getProperties()?.configuration?.includePath ?: return

      changedInclude.forEach { nonResolvedIncludePath ->
        val searchPath = service.resolver.convertIncludePath(nonResolvedIncludePath)
        // The include path is used as a glob pattern against the changed paths.
        val matcher = FileSystems.getDefault().getPathMatcher("glob:${searchPath.path}")

        // These matchers are needed for cases like "/dir/path/**"
        val extendedMatcher = if (searchPath.path.endsWith("**")) {
          FileSystems.getDefault().getPathMatcher("glob:${searchPath.path.removeSuffix("/**")}")
        }
        else null

        // Only recursive paths are cached, so only they need invalidation; content edits are not
        // considered, since only the set of files under a path affects the expansion.
        if (searchPath.isRecursive) {
          val isModified = structureChangedFiles.any { file ->
            matcher.matches(file) || (extendedMatcher?.matches(file) ?: true)
          }
          if (isModified) {
            service.apply {
              updateScope.cancelAllChildren()
              includedHeadersCacheLock.withLock {
                includedHeadersCache.clear()
              }
              update()
            }
            return@forEach
          }
        }
      }
    }

    /**
     * Sorts events into content edits and structural changes; structural changes record both old
     * and new locations so that matching works for either end of a move or rename.
     */
    override suspend fun processEventsInBackground(events: List<VFileEvent>) {
      // Canonical path sets collapse duplicate events for the same file into one entry.
      val contentChangedFiles = FileCollectionFactory.createCanonicalPathSet()
      val structureChangedFiles = FileCollectionFactory.createCanonicalPathSet()

      for (event in events) {
        when (event) {
          is VFileCopyEvent -> {
            // The copy's new location is built from the target parent and the new child name.
            Paths.get(event.newParent.path).resolve(event.newChildName).also { structureChangedFiles.add(it) }
          }
          is VFileMoveEvent -> {
            Paths.get(event.oldPath).also { structureChangedFiles.add(it) }
            Paths.get(event.newPath).also { structureChangedFiles.add(it) }
          }
          is VFilePropertyChangeEvent -> {
            // Property changes other than renames do not change paths and are ignored.
            if (event.isRename) {
              Paths.get(event.oldPath).also { structureChangedFiles.add(it) }
              Paths.get(event.file.path).also { structureChangedFiles.add(it) }
            }
          }
          is VFileContentChangeEvent -> {
            // We need to collect events related to c_cpp_properties itself,
            // both to update the workspace automatically, and to notify user if it is invalid
            contentChangedFiles.add(Paths.get(event.path))
          }
          is VFileDeleteEvent, is VFileCreateEvent -> {
            Paths.get(event.path).also { structureChangedFiles.add(it) }
          }
          else -> {}
        }
      }

      updateIfNeeded(contentChangedFiles, structureChangedFiles)
    }
  }

  private class CidrWorkspaceWatcher(private val project: Project) : CidrWorkspaceInstantaneousStateChangeListener {
    override fun workspaceInstantaneousStateChanged() {
      project.service<CCppPropertiesService>().update()
    }
  }

  private class ExternalModuleImportWatcher(private val project: Project) : ExternalModuleImportListener {
    override fun onModulesImported(project: Project) {
      this.project.service<CCppPropertiesService>().update()
    }
  }

  /**
   * Full refresh: entity, OC model, compiler info, commit, then statistics, first-update
   * completion and problem reporting, with the failure branch depending on the error type.
   */
  private fun update() {
    updateScope.launchCancelling {
      val diagnosticsBuilder = ProblemSetBuilder()
      var workspaceModelHandle: OCWorkspace.ModifiableModel? = null
      // Kept outside runCatching so the failure branch can still commit the entity and report the
      // parsed properties to statistics.
      var workspaceUpdate: Triple<MutableEntityStorage, CCppWorkspaceEntity?, CCppProperties>? = null

      // runCatching also captures CancellationException, which the failure branch rethrows so
      // cancellation still propagates.
      runCatching {
        val res = updateWorkspaceEntity(diagnosticsBuilder)
        workspaceUpdate = res
        workspaceModelHandle = updateOCWorkspaceModel(diagnosticsBuilder, res.first, res.second)
        commitChanges(workspaceModelHandle!!, res.first)
      }.onFailure {
        // A model that was created but not committed is always released on failure.
        workspaceModelHandle?.let { Disposer.dispose(it) }

        when (it) {
          is DiagnosticsError -> {
            LOG.warn(it)
            // On a diagnostics failure the entity is still stored, through
            // commitCCppConfiguration, while the OC model is discarded.
            workspaceUpdate?.let {
              commitCCppConfiguration(it.first, it.second)
            }

            val problemSet = diagnosticsBuilder.build()

            CCppPropertiesStatisticsCollector.logApplied(project, false,
                                                         problemSet,
                                                         workspaceUpdate?.third,
                                                         workspaceUpdate?.second)
            // Completed even on this failure so that waiters are not blocked by an invalid file.
            firstUpdateIndicator.complete(Unit)
            notifyProblems.tryEmit(problemSet)
          }
          is CancellationException -> throw it
          else -> {
            // Unexpected errors are logged only; no problem notification is emitted for them.
            LOG.error(it)
            firstUpdateIndicator.complete(Unit)
          }
        }
      }.onSuccess {
        val problemSet = diagnosticsBuilder.build()
        CCppPropertiesStatisticsCollector.logApplied(project, true,
                                                     problemSet,
                                                     workspaceUpdate?.third,
                                                     workspaceUpdate?.second)
        firstUpdateIndicator.complete(Unit)
        notifyProblems.tryEmit(problemSet)
      }
    }
  }

  /**
   * Stores the configuration of [entity] in the workspace model, used when applying it to the OC workspace has failed.
   */
  private suspend fun commitCCppConfiguration(builder: MutableEntityStorage, entity: CCppWorkspaceEntity?) {
    // The entity is rebuilt from its version, an empty map and its entity source, with only the
    // configuration carried over.
    entity?.let {
      builder.removeEntity(it)
      val updated = CCppWorkspaceEntity(
        entity.version,
        mapOf(),
        entity.entitySource
      ) {
        configuration = it.configuration
      }

      builder.addEntity(updated)
    }

    val workspaceModel = project.serviceAsync<WorkspaceModel>()
    // The builder was derived from an earlier snapshot; applyChangesFrom merges its changes into
    // the current storage.
    workspaceModel.update("update CCppWorkspaceEntity") { mutableStorage -> mutableStorage.applyChangesFrom(builder) }
  }

  private suspend fun commitChanges(model: OCWorkspace.ModifiableModel, builder: MutableEntityStorage) {
    // NonCancellable keeps cancellation from landing between the two commits, which would leave
    // the entity updated while the OC model stays uncommitted.
    withContext(NonCancellable) {
      val workspaceModel = project.serviceAsync<WorkspaceModel>()
      workspaceModel.update("update CCppWorkspaceEntity") { mutableStorage -> mutableStorage.applyChangesFrom(builder) }
      // Committing the OC model requires a write action on the EDT.
      edtWriteAction(model::commit)
    }
  }

  /**
   * Returns the builder, the entity as read back from it and the parsed properties, which update()
   * passes to statistics.
   */
  private suspend fun updateWorkspaceEntity(diagnostics: ProblemSetBuilder): Triple<MutableEntityStorage, CCppWorkspaceEntity?, CCppProperties> {
    val resolveResult = resolver.resolveProperties(diagnostics)
    val newEntity = resolveResult.entity

    val workspaceModel = project.serviceAsync<WorkspaceModel>()
    val builder = workspaceModel.currentSnapshot.toBuilder()
    val existingEntity = builder.getCCppWorkspaceEntity()
    if (newEntity == null) {
      if (existingEntity != null) {
        builder.removeEntity(existingEntity)
      }
    }
    else {
      if (existingEntity == null) {
        builder.addEntity(newEntity)
      }
      else {
        // Modifying in place keeps the existing entity, so later modifyCCppWorkspaceEntity calls
        // on the returned instance target the same entity in the builder.
        builder.modifyCCppWorkspaceEntity(existingEntity) {
          version = newEntity.version
          configuration = newEntity.configuration
          entitySource = newEntity.entitySource
        }
      }
    }

    // Read back from the builder so the caller gets the instance that now lives in it, whichever
    // branch ran.
    return Triple(builder, builder.getCCppWorkspaceEntity(), resolveResult.parsedProperties)
  }

  private suspend fun updateOCWorkspaceModel(
    diagnostics: ProblemSetBuilder,
    builder: MutableEntityStorage,
    entity: CCppWorkspaceEntity?
  ): OCWorkspace.ModifiableModel {
    OCWorkspaceInitializationUtil.awaitOCWorkspaceInitialization(project)

    val workspaceImpl = OCWorkspaceImpl.getInstanceImpl(project)
    // The caller owns this model and must either commit it or dispose it.
    val ocWorkspaceModel = workspaceImpl.getModifiableModel(MODEL_KEY, true)

    entity?.let {
      // Background progress is shown only when there is an entity to apply.
      withBackgroundProgress(project, CLionOpenFolderBundle.message("openfolder.loading.ccppproperties")) {
        val configs = applyCCppProperties(entity, ocWorkspaceModel, diagnostics, builder)
        collectCompilerInfo(configs, diagnostics)
      }
    }
    // preCommit runs here in the coroutine, before the EDT write action in commitChanges commits
    // the model.
    ocWorkspaceModel.preCommit()
    return ocWorkspaceModel
  }

  private suspend fun collectCompilerInfo(
    configs: List<Pair<OCResolveConfiguration.ModifiableModel, CPPEnvironment>>,
    diagnostics: ProblemSetBuilder
  ) {
    // Kept outside the try so the catch block can dispose a session that was already created.
    var compilerInfoCacheSession: CompilerInfoCache.Session? = null
    val messages = MultiMap<String, CompilerInfoCache.Message>()

    // Bridges coroutine cancellation to the indicator that the compiler info session uses.
    coroutineToIndicator { indicator ->
      var wasCancelled = false
      try {
        val compilerInfoCache = CompilerInfoCache()
        compilerInfoCacheSession = compilerInfoCache.createSession(indicator)

        for ((configuration, toolchain) in configs) {
          // One job per configuration, keyed by its unique id and run in the workspace directory.
          compilerInfoCacheSession!!.schedule(configuration.uniqueId,
                                              configuration,
                                              toolchain,
                                              resolver.workspaceDirectory.toString())
        }
        // Blocks until every scheduled job finishes and collects their messages.
        compilerInfoCacheSession!!.waitForAll(messages)
      } catch (e: Throwable) {
        if (e is CancellationException) {
          wasCancelled = true
        }
        // On success the session is not disposed here.
        compilerInfoCacheSession?.dispose()
        throw e
      } finally {
        // Runs on cancellation too, so errors and warnings collected before the stop are still
        // reported, marked with wasCancelled.
        if (messages.values().any { it.type == CompilerInfoCache.Message.Type.ERROR || it.type == CompilerInfoCache.Message.Type.WARNING }) {
          diagnostics.addProblem(CompilerInfoProblem(messages, wasCancelled))
        }
      }
    }
  }

  private suspend fun applyCCppProperties(
    entity: CCppWorkspaceEntity,
    model: OCWorkspace.ModifiableModel,
    diagnostics: ProblemSetBuilder,
    builder: MutableEntityStorage
  ): List<Pair<OCResolveConfiguration.ModifiableModel, CPPEnvironment>> {
    // Maps each original configuration id to the id of its merged copy; stored in the entity and
    // read by findCCppPropertiesVariant.
    val resolveConfigIdByMergedId = mutableMapOf<String, String>()
    // Stays null in merge mode, so a merge run clears the stored default toolchain name.
    var newLastUsedDefaultToolchainName: String? = null
    val resultConfigurations = mutableListOf<Pair<OCResolveConfiguration.ModifiableModel, CPPEnvironment>>()

    // A null configuration adds nothing, and the maps stored below end up empty.
    entity.configuration?.let { cCppProperties ->
      if (cCppProperties.merge) {
        // merge with the configurations of the other workspaces
        val configsWithToolchain = readAction {
          // Configurations made by this service are excluded so that merged copies are not merged
          // again.
          val myConfigIds = getConfigurations().map { it.uniqueId }.toSet()
          val existingConfigurations = OCWorkspace.getInstance(project).configurations
          existingConfigurations.filterNot { it.uniqueId in myConfigIds }.map { config ->
            config to OCResolveConfigurationToolchainProvider.getAssociatedToolchain(config)
          }
        }

        for ((config, toolResult) in configsWithToolchain) {
          // A configuration without an associated toolchain gets no merged copy and no map entry.
          if (toolResult == null) {
            LOG.info("Toolchain name for ${config.name} configuration is not found, skipping merge configuration creation")
            continue
          }
          val environment = resolver.createEnvironment(diagnostics, toolResult.toolchainName)
          // The id combines the properties name with the original id; a configuration "app" merged
          // with properties "Linux" is named "app+Linux" and keeps the original variant.
          val createNewConfig = model.addConfiguration(
            ResolveConfigurationId(cCppProperties.name, config.uniqueId).compose(),
            "${config.name}+${cCppProperties.name}",
            config.variant
          )

          resolveConfigIdByMergedId[config.uniqueId] = createNewConfig.uniqueId
          copyAndApplyCompilerInfoSettings(config,
                                           createNewConfig,
                                           cCppProperties,
                                           environment,
                                           diagnostics)
          resultConfigurations.add(createNewConfig to environment)
        }
      }
      else if (CidrWorkspace.getInitializedWorkspaces(project).isEmpty()) {
        val environment = resolver.createEnvironment(diagnostics)
        // Default toolchains on a remote file system are not supported; throwIfHasErrors stops
        // here when the builder holds errors.
        if (environment.hostMachine.hasRemoteFS()) {
          diagnostics.addProblem(UnsupportedRemoteDefaultToolchainProblem.INSTANCE)
          diagnostics.throwIfHasErrors()
        }
        newLastUsedDefaultToolchainName = environment.toolchain.name

        // The empty second part marks a configuration that is not derived from another one.
        val createNewConfig = model.addConfiguration(ResolveConfigurationId(cCppProperties.name, "").compose(), cCppProperties.name)
        applyCompilerInfoSettings(createNewConfig, cCppProperties, environment, diagnostics)
        resultConfigurations.add(createNewConfig to environment)
      }
    }
    // Written into the builder only; it reaches the workspace model when commitChanges applies the
    // builder.
    builder.modifyCCppWorkspaceEntity(entity) {
      this.resolveConfigIdByMergedId = resolveConfigIdByMergedId
      this.lastUsedDefaultToolchainName = newLastUsedDefaultToolchainName
    }
    return resultConfigurations
  }

  /**
   * Non-recursive paths pass through as one entry; recursive ones expand to many, served from
   * includedHeadersCache when possible.
   */
  private suspend fun resolveIncludedHeaders(paths: List<String>, diagnostics: ProblemSetBuilder): List<HeadersSearchPath> {
    val fullResolvedPaths = ArrayList<HeadersSearchPath>()

    paths.forEach { path ->
      val headerSearchPath = resolver.convertIncludePath(path)
      val pathsToAdd = when (headerSearchPath.isRecursive) {
        // The lock is held while resolving, so the same recursive path is not expanded twice at
        // once; the cache is emptied only by FileWatcher.
        true -> includedHeadersCacheLock.withLock {
          includedHeadersCache[headerSearchPath] ?: resolver.resolveRecursivePaths(headerSearchPath, diagnostics, path).also {
            includedHeadersCache[headerSearchPath] = it
          }
        }
        false -> listOf(headerSearchPath) // Recursion is not applicable here
      }
      fullResolvedPaths.addAll(pathsToAdd)
    }

    return fullResolvedPaths
  }

  /**
   * Copies the compiler settings of [configuration] and its sources into [newConfiguration],
   * extended by the settings from [cCppProperties] for [env].
   */
  private suspend fun copyAndApplyCompilerInfoSettings(configuration: OCResolveConfiguration,
                                                       newConfiguration: OCResolveConfiguration.ModifiableModel,
                                                       cCppProperties: CCppPropertiesConfiguration,
                                                       env: CPPEnvironment,
                                                       diagnostics: ProblemSetBuilder) {
    // Language-level settings are copied first, then each source's own settings; sources with no
    // declared language are skipped.
    for (lang in configuration.enabledLanguageKinds) {
      val oldSettings = configuration.getCompilerSettings(lang)
      val newSettings = newConfiguration.getLanguageCompilerSettings(lang)
      applyCompilerSettings(oldSettings, newSettings, cCppProperties, env, lang, diagnostics)
    }

    for (source in configuration.sources) {
      val language = configuration.getDeclaredLanguageKind(source) ?: continue
      val oldSettings = configuration.getCompilerSettings(language, source)
      val newSettings = newConfiguration.addSource(source, language)
      applyCompilerSettings(oldSettings, newSettings, cCppProperties, env, language, diagnostics)
    }
  }

  private suspend fun applyCompilerSettings(settings: OCCompilerSettings,
                                            newSettings: OCCompilerSettings.ModifiableModel,
                                            cCppProperties: CCppPropertiesConfiguration,
                                            env: CPPEnvironment,
                                            lang: OCLanguageKind,
                                            diagnostics: ProblemSetBuilder) {
    // The compiler is copied unchanged; switches are rebuilt only when a compiler kind exists,
    // because the switch builder depends on it.
    newSettings.setCompiler(settings.compilerKind, settings.compilerExecutable, settings.compilerWorkingDir)
    settings.compilerKind?.let {
      val switches = buildCompilerSwitches(it, cCppProperties, env, lang, settings.compilerSwitches, diagnostics)
      newSettings.setCompilerSwitches(switches)
    }
  }

  private suspend fun buildCompilerSwitches(kind: OCCompilerKind,
                                            cCppProperties: CCppPropertiesConfiguration,
                                            env: CPPEnvironment,
                                            languageKind: OCLanguageKind,
                                            originalSwitches: CidrCompilerSwitches? = null,
                                            diagnostics: ProblemSetBuilder
  ): CidrCompilerSwitches {
    // The compiler kind supplies a switch builder that emits flags in that compiler's syntax.
    val switchBuilder = kind.getSwitchBuilder(CidrSwitchBuilder())
    // Becomes false when a forced include or header path cannot be mapped onto the remote host.
    var dontReplaceAllPaths = true

    // Only a MappedHost has a path mapper; for other hosts every path is used without a mapping
    // check.
    val pathMapper = env.hostMachine.let { if (it is MappedHost) it.pathMapper else null }

    cCppProperties.forcedInclude.forEach { forcedInclude ->
      if (pathMapper != null && !pathMapper.canReplaceLocal(forcedInclude)) {
        dontReplaceAllPaths = false
        return@forEach
      }
      switchBuilder.withForceInclude(env.toEnvPath(forcedInclude))
    }

    resolver.resolveDefines(cCppProperties.defines).forEach { (key, value) ->
      switchBuilder.withMacro(key, value)
    }

    // Framework search paths are honoured only for a system Unix toolset on macOS; otherwise they
    // are ignored and a problem is recorded.
    if (cCppProperties.macFrameworkPath.isNotEmpty()) {
      if (env.toolchain.toolSetKind == CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET &&
          env.hostMachine.os === OS.macOS) {
        cCppProperties.macFrameworkPath.forEach { switchBuilder.withFrameworkSearchPath(it) }
      }
      else {
        diagnostics.addProblem(MacFrameworkUsageWithIncorrectToolchain.INSTANCE)
      }
    }

    // C takes cStandard and C++ takes cppStandard; a null standard adds no switch.
    when (languageKind) {
      CLanguageKind.C -> cCppProperties.cStandard
      CLanguageKind.CPP -> cCppProperties.cppStandard
      else -> error("Unsupported language kind: $languageKind")
    }?.let {
      // An id that matches no known standard is skipped without a problem.
      val standard = OCLanguageStandard.findLanguageStandardById(it)
      if (standard != null) {
        switchBuilder.withLanguageStandard(standard)
      }
    }

    // Switch order: properties arguments, then the original configuration's switches, then include
    // paths.
    switchBuilder.withSwitches(cCppProperties.compilerArgs)

    originalSwitches?.let { switchBuilder.withSwitches(it) }

    resolveIncludedHeaders(cCppProperties.includePath, diagnostics).forEach { header ->
      if (pathMapper != null && !pathMapper.canReplaceLocal(header.path)) {
        dontReplaceAllPaths = false
        return@forEach
      }
      // Each header path is converted into the environment's path form, keeping its flags.
      switchBuilder.withHeaderSearchPath(HeadersSearchPath(env.toEnvPath(header.path), header.flags))
    }

    // A single problem is recorded however many paths were dropped.
    if (!dontReplaceAllPaths) {
      diagnostics.addProblem(LimitedRemoteToolchainFunctionalityProblem.INSTANCE)
    }

    return switchBuilder.build()
  }

  /**
   * Apply all the resolve configuration properties from [cCppProperties].
   */
  private suspend fun applyCompilerInfoSettings(
    configuration: OCResolveConfiguration.ModifiableModel,
    cCppProperties: CCppPropertiesConfiguration,
    env: CPPEnvironment,
    diagnostics: ProblemSetBuilder
  ) {
    // Each language gets settings only when a compiler resolves for it; otherwise that language is
    // skipped.
    listOf(CLanguageKind.C, CLanguageKind.CPP)
      .forEach { lang ->
        val (compiler, kind) = resolver.resolveCompiler(cCppProperties, env, lang, diagnostics) ?: return@forEach
        configuration.getLanguageCompilerSettings(lang).apply {
          // Compilers run in the workspace directory, matching the directory used for compiler
          // info collection.
          setCompiler(kind, File(compiler.toString()), resolver.workspaceDirectory.toFile())
          buildCompilerSwitches(kind, cCppProperties, env, lang, null, diagnostics).also { switches ->
            setCompilerSwitches(switches)
          }
        }
      }

    // Every project source found by the resolver is added with its language kind.
    resolver.resolveProjectSources().forEach { (file, kind) ->
      configuration.addSource(file, kind)
    }
  }

  /**
   * Volatile because the flow collector may run on different threads from one call to the next.
   */
  @Volatile private var problemsNotification: Notification? = null

  /** Shows the latest problems to the user in one notification that replaces the previous one; an empty set only clears it. */
  @VisibleForTesting
  internal fun collectLatestAction(problems: ProblemSet) {
    problemsNotification?.expire()
    // The old notification is expired before the new one is created, so at most one is visible.
    problemsNotification = if (problems.isEmpty()) null
    else Notification("CCppProperties", CLionOpenFolderBundle.message("openfolder.problems.title"), problems.toString(),
                      if (problems.hasErrors) NotificationType.ERROR else NotificationType.WARNING).also { it.notify(project) }
  }

  @Suppress("UnstableApiUsage")
  @ApiStatus.Internal
  fun findCCppPropertiesVariant(config: OCResolveConfiguration): OCResolveConfiguration? {
    // The map goes from an original configuration's id to the id of its merged copy.
    val getMergeMap = getProperties()?.resolveConfigIdByMergedId ?: return null
    val genId = getMergeMap[config.uniqueId]
    // Null when the configuration was never merged or its merged copy is no longer in the
    // workspace.
    return genId?.let { OCWorkspace.getInstance(project).getConfigurationById(genId) }
  }

  companion object {
    private val LOG = logger<CCppPropertiesService>()

    @VisibleForTesting
    const val MODEL_KEY = "CCppPropertiesWorkspaceModel"
  }
}

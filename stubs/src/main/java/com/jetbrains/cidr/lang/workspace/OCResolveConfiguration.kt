// Stand-in for the C/C++ plug-in's API: resolve configurations, with compiler settings per language and per source file.
package com.jetbrains.cidr.lang.workspace

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import java.io.File

/**
 * Keeps compiler settings in memory: ResolveConfiguration holds one CompilerSettings per language,
 * created on first request through getLanguageCompilerSettings, and one per added source together
 * with its declared language. Reading the settings of a language that was never set gives a fresh,
 * empty CompilerSettings that is not stored, and adding the same source twice replaces its earlier
 * settings.
 */
interface OCCompilerSettings {
  val compilerKind: OCCompilerKind?
  val compilerExecutable: File?
  val compilerWorkingDir: File?
  val compilerSwitches: CidrCompilerSwitches?

  interface ModifiableModel : OCCompilerSettings {
    fun setCompiler(kind: OCCompilerKind?, executable: File?, workingDir: File?)

    fun setCompilerSwitches(switches: CidrCompilerSwitches?)
  }
}

interface OCResolveConfiguration {
  val uniqueId: String
  val name: String
  val variant: String?
  /** The languages that have compiler settings. */
  val enabledLanguageKinds: Collection<OCLanguageKind>
  val sources: Collection<VirtualFile>

  fun getCompilerSettings(kind: OCLanguageKind): OCCompilerSettings

  /** The settings of [source], or those of [kind] for a file that is not a source of this configuration. */
  fun getCompilerSettings(kind: OCLanguageKind, source: VirtualFile): OCCompilerSettings

  fun getDeclaredLanguageKind(source: VirtualFile): OCLanguageKind?

  interface ModifiableModel : OCResolveConfiguration {
    fun getLanguageCompilerSettings(kind: OCLanguageKind): OCCompilerSettings.ModifiableModel

    fun addSource(file: VirtualFile, kind: OCLanguageKind): OCCompilerSettings.ModifiableModel
  }
}

internal class CompilerSettings : OCCompilerSettings.ModifiableModel {
  private var compiler: Triple<OCCompilerKind?, File?, File?> = Triple(null, null, null)
  private var switches: CidrCompilerSwitches? = null

  override val compilerKind get() = compiler.first
  override val compilerExecutable get() = compiler.second
  override val compilerWorkingDir get() = compiler.third
  override val compilerSwitches get() = switches

  override fun setCompiler(kind: OCCompilerKind?, executable: File?, workingDir: File?) {
    compiler = Triple(kind, executable, workingDir)
  }

  override fun setCompilerSwitches(switches: CidrCompilerSwitches?) {
    this.switches = switches
  }
}

internal class ResolveConfiguration(override val uniqueId: String, override val name: String, override val variant: String?) :
  OCResolveConfiguration.ModifiableModel {
  private val languages = LinkedHashMap<OCLanguageKind, CompilerSettings>()
  private val sourceKinds = LinkedHashMap<VirtualFile, Pair<OCLanguageKind, CompilerSettings>>()

  override val enabledLanguageKinds get() = languages.keys.toList()
  override val sources get() = sourceKinds.keys.toList()

  override fun getCompilerSettings(kind: OCLanguageKind): OCCompilerSettings = languages[kind] ?: CompilerSettings()

  override fun getCompilerSettings(kind: OCLanguageKind, source: VirtualFile): OCCompilerSettings =
    sourceKinds[source]?.second ?: getCompilerSettings(kind)

  override fun getDeclaredLanguageKind(source: VirtualFile) = sourceKinds[source]?.first

  override fun getLanguageCompilerSettings(kind: OCLanguageKind) = languages.getOrPut(kind) { CompilerSettings() }

  override fun addSource(file: VirtualFile, kind: OCLanguageKind): OCCompilerSettings.ModifiableModel =
    CompilerSettings().also { sourceKinds[file] = kind to it }
}

// Stand-in for the C/C++ plug-in's API: the toolchains (an application service), starting with this machine's gcc/g++.
package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.util.messages.Topic
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.system.HostMachine
import com.jetbrains.cidr.system.LocalHost
import com.jetbrains.cidr.system.MappedHost
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds one toolchain, named Default, whose C and C++ compilers are the first executable gcc and
 * g++ found along PATH, or null where none is found; a CPPEnvironment converts paths only when its
 * host is a MappedHost.
 */
class CPPToolSet {
  enum class Kind { SYSTEM_UNIX_TOOLSET }
}

class CPPToolchains {
  class Toolchain(val name: String, val cCompiler: File?, val cppCompiler: File?,
                  val toolSetKind: CPPToolSet.Kind = CPPToolSet.Kind.SYSTEM_UNIX_TOOLSET,
                  val hostMachine: HostMachine = LocalHost)

  val toolchains: MutableList<Toolchain> = CopyOnWriteArrayList(listOf(Toolchain("Default", onPath("gcc"), onPath("g++"))))

  @Volatile var defaultToolchain: Toolchain? = toolchains.first()

  fun getToolchainByName(name: String): Toolchain? = toolchains.firstOrNull { it.name == name }

  companion object {
    @JvmStatic fun getInstance(): CPPToolchains = ApplicationManager.getApplication().service()

    private fun onPath(name: String): File? =
      System.getenv("PATH").orEmpty().split(File.pathSeparator).map { File(it, name) }.firstOrNull { it.canExecute() }
  }
}

interface CPPToolchainsListener {
  fun toolchainCMakeEnvironmentChanged(toolchains: Set<CPPToolchains.Toolchain>)

  companion object {
    @JvmField val TOPIC: Topic<CPPToolchainsListener> = Topic.create("toolchains", CPPToolchainsListener::class.java)
  }
}

/** A toolchain's environment: local paths reach a remote host through its path mapper. */
class CPPEnvironment(val toolchain: CPPToolchains.Toolchain) : CidrToolEnvironment {
  override val hostMachine: HostMachine get() = toolchain.hostMachine

  override fun toEnvPath(path: String): String = (hostMachine as? MappedHost)?.pathMapper?.convertToRemote(path) ?: path
}

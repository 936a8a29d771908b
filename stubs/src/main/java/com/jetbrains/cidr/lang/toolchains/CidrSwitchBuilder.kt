// Stand-in for the C/C++ plug-in's API: compiler switches, built in call order in gcc's spelling.
package com.jetbrains.cidr.lang.toolchains

import com.jetbrains.cidr.lang.OCLanguageStandard
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath
import com.jetbrains.cidr.system.HostMachine

/** Where a tool runs, and how a local path is written there. */
interface CidrToolEnvironment {
  val hostMachine: HostMachine

  fun toEnvPath(path: String): String
}

class CidrCompilerSwitches(val list: List<String>)

class CidrSwitchBuilder {
  private val switches = ArrayList<String>()

  fun withForceInclude(path: String) = withSwitches(listOf("-include", path))

  fun withMacro(name: String, value: String?) = withSwitches(listOf(if (value == null) "-D$name" else "-D$name=$value"))

  fun withFrameworkSearchPath(path: String) = withSwitches(listOf("-F$path"))

  fun withLanguageStandard(standard: OCLanguageStandard) = withSwitches(listOf("-std=${standard.id}"))

  fun withHeaderSearchPath(path: HeadersSearchPath) = withSwitches(listOf("-I${path.path}"))

  fun withSwitches(switches: CidrCompilerSwitches) = withSwitches(switches.list)

  fun withSwitches(switches: List<String>): CidrSwitchBuilder = apply { this.switches.addAll(switches) }

  fun build(): CidrCompilerSwitches = CidrCompilerSwitches(switches.toList())
}

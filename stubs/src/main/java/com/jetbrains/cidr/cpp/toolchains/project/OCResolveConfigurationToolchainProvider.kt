// Stand-in for the C/C++ plug-in's API: which toolchain each resolve configuration was associated with.
package com.jetbrains.cidr.cpp.toolchains.project

import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import java.util.concurrent.ConcurrentHashMap

object OCResolveConfigurationToolchainProvider {
  class Result(val toolchainName: String)

  private val toolchainByConfigurationId = ConcurrentHashMap<String, String>()

  fun associate(configurationId: String, toolchainName: String) {
    toolchainByConfigurationId[configurationId] = toolchainName
  }

  fun getAssociatedToolchain(configuration: OCResolveConfiguration): Result? =
    toolchainByConfigurationId[configuration.uniqueId]?.let { Result(it) }
}

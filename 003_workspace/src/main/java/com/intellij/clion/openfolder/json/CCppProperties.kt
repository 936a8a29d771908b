package com.intellij.clion.openfolder.json

import com.intellij.clion.openfolder.workspace.CCppPropertiesConfiguration

/** A parsed c_cpp_properties.json: its configurations and custom variables; empty where there is no file. */
data class CCppProperties(val version: Int? = null,
                          val configurations: List<CCppPropertiesConfiguration> = emptyList(),
                          val env: Map<String, List<String>> = emptyMap())

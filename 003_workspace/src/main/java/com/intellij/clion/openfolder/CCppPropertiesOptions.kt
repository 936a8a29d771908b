package com.intellij.clion.openfolder

import java.nio.file.Path

/** Whether c_cpp_properties.json drives the resolve configurations; on unless the system property says otherwise. */
object CCppPropertiesOptions {
  var integrationEnabled: Boolean = System.getProperty("ccpp.properties.integration.enabled", "true").toBoolean()
}

/** The one c_cpp_properties.json of the folder [workspaceDir]. */
fun ccppPropertiesFile(workspaceDir: Path): Path = workspaceDir.resolve(".vscode").resolve("c_cpp_properties.json")

/** Whether this path is the c_cpp_properties.json of [workspaceDir]; by path alone, so a deleted file still counts. */
fun Path.isValidCCppPropertiesFile(workspaceDir: Path): Boolean =
  toAbsolutePath().normalize() == ccppPropertiesFile(workspaceDir.toAbsolutePath().normalize())

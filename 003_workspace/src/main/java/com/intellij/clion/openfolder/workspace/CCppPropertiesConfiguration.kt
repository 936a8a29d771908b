package com.intellij.clion.openfolder.workspace

/**
 * One configuration of c_cpp_properties.json, variables expanded. Include paths stay as written (relative, with a
 * trailing `**` for recursive ones); forced includes, framework paths and the compiler path are absolute.
 */
data class CCppPropertiesConfiguration(
  val name: String,
  val includePath: List<String> = emptyList(),
  val defines: List<String> = emptyList(),
  val compilerPath: String? = null,
  val compilerArgs: List<String> = emptyList(),
  val cStandard: String? = null,
  val cppStandard: String? = null,
  val forcedInclude: List<String> = emptyList(),
  val macFrameworkPath: List<String> = emptyList(),
  val merge: Boolean = false,
)

/** The id of the resolve configuration made from the properties [propertiesName], merged into [baseConfigurationId] if not empty. */
class ResolveConfigurationId(val propertiesName: String, val baseConfigurationId: String) {
  fun compose(): String = "c_cpp_properties:$propertiesName" + if (baseConfigurationId.isEmpty()) "" else "|$baseConfigurationId"
}

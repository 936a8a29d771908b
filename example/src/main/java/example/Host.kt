// The stand-in host: the application, the project opened on a folder, and the plug-in extensions read from plugin.xml.
package example

import com.intellij.lang.Language
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.cidr.lang.LanguageUtils
import org.w3c.dom.Element
import java.nio.file.Path
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.runBlocking

class Host(folder: Path) {
  /** The language the host gives C/C++ files. */
  val cppLanguage = Language("ObjectiveC")
  val application = Application()
  val project = Project(folder.toAbsolutePath().normalize().toString())

  /** Extension point name to the class names registered for it, in plugin.xml order. */
  private val registered = LinkedHashMap<String, MutableList<String>>()

  init {
    ApplicationManager.setApplication(application)
    application.registerService(LanguageUtils::class.java, object : LanguageUtils() {
      override fun getConfigLanguage() = cppLanguage
    })
    val builder = DocumentBuilderFactory.newInstance().newDocumentBuilder()
    for (url in Host::class.java.classLoader.getResources("META-INF/plugin.xml")) {
      val sections = url.openStream().use { builder.parse(it) }.getElementsByTagName("extensions")
      for (i in 0 until sections.length) {
        val children = sections.item(i).childNodes
        for (j in 0 until children.length) {
          val element = children.item(j) as? Element ?: continue
          val implementation = element.getAttribute("implementation")
          if (implementation.isNotEmpty()) registered.getOrPut(element.tagName) { ArrayList() }.add(implementation)
        }
      }
    }
    registerProjectModel(project, folder)
    runBlocking { extensions("postStartupActivity").forEach { (it as ProjectActivity).execute(project) } }
  }

  /** Creates the classes registered for [point]: a Kotlin object's instance, else a new instance. */
  fun extensions(point: String): List<Any> = registered[point].orEmpty().map { name ->
    val type = Class.forName(name)
    type.declaredFields.firstOrNull { it.name == "INSTANCE" && it.type == type }?.get(null)
    ?: type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
  }
}

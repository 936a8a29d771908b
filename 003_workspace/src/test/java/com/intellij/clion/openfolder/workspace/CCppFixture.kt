/*
 * Serves as the base for the service tests. Before each test it creates a temporary folder with a
 * header, two subfolders for a recursive include, two sources and the reference properties R, then
 * opens a project on a new Application. Tests drive CCppPropertiesService by publishing VFS events
 * and message-bus topics, then wait on statistics events, since every finished update appends one.
 * Notifications are captured for assertions. After each test the project is closed, integration is
 * re-enabled and no logged errors may remain.
 */
package com.intellij.clion.openfolder.workspace

import com.intellij.clion.openfolder.CCppPropertiesOptions
import com.intellij.clion.openfolder.fus.CCppPropertiesStatisticsCollector
import com.intellij.notification.Notification
import com.intellij.notification.Notifications
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.jetbrains.cidr.lang.OCLanguageKind
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import java.nio.file.Path
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText

/** A folder with the reference c_cpp_properties.json [R] and its files, opened as a project on a fresh host. */
abstract class CCppFixture {
  @get:Rule val temp = TemporaryFolder()
  lateinit var ws: Path
  lateinit var project: Project
  val service get() = project.service<CCppPropertiesService>()
  val events = CCppPropertiesStatisticsCollector.events
  val notifications = CopyOnWriteArrayList<Notification>()

  @Before fun open() {
    ApplicationManager.setApplication(Application())
    // The real path resolves symlinks in the temp location, so the project base and the paths
    // built by p match the paths the resolver derives from that base.
    ws = temp.root.toPath().toRealPath()
    listOf("include/config.h", "third/a/x.h", "third/b/y.h", "src/main.c", "src/util.cpp").forEach { write(it, "") }
    properties(R)
    project = Project(ws.toString())
    project.messageBus.connect().subscribe(Notifications.TOPIC, object : Notifications {
      override fun notify(notification: Notification) {
        notifications.add(notification)
      }
    })
    // The singleton collector shares the event deque, so the deque is cleared for each test, as
    // are the logged errors that close checks.
    events.clear()
    Logger.errors.clear()
  }

  @After fun close() {
    project.close()
    // The global flag outlives a test and is switched off by some, so it is restored here.
    CCppPropertiesOptions.integrationEnabled = true
    assertEquals(listOf<Throwable>(), Logger.errors)
  }

  fun write(relative: String, text: String): Path = ws.resolve(relative).also { it.parent.createDirectories(); it.writeText(text) }

  fun properties(json: String) = write(PROPERTIES, json)

  fun p(relative: String) = ws.resolve(relative).toString()

  /**
   * Starts the service and waits up to 20 seconds for its first update.
   */
  fun startAndAwait() = runBlocking {
    service.start()
    withTimeout(20_000) { service.awaitFirstUpdate() }
  }

  fun waitFor(condition: () -> Boolean) = runBlocking { withTimeout(20_000) { while (!condition()) delay(10) } }

  /** Runs [action] and waits until an update finished; returns its statistics event. */
  fun awaitUpdate(action: () -> Unit): Map<String, Any?> {
    val before = events.size
    action()
    // Relies on every finished update adding a statistics event; an action that causes no update
    // times out after 20 seconds.
    waitFor { events.size > before }
    return events.last
  }

  fun assertNoUpdate(action: () -> Unit) {
    val before = events.size
    action()
    // This is a fixed 300 ms wait, so an update that starts later goes unnoticed.
    Thread.sleep(300)
    assertEquals(before, events.size)
  }

  fun publish(vararg changes: VFileEvent) = project.messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES_BG).after(changes.toList())

  /**
   * Defaults to the service's only configuration; single fails if there are none or several.
   */
  fun switches(kind: OCLanguageKind, configuration: OCResolveConfiguration = service.getConfigurations().single()) =
    configuration.getCompilerSettings(kind).compilerSwitches!!.list

  /** The switches that [R] gives, with [std] and the [original] switches of a merged configuration. */
  fun expected(std: String, vararg original: String) = listOf("-include", p("include/config.h"), "-DA=1", "-DB", "-DC=x=y", "-std=$std", "-Wall",
                                                             *original, "-I" + p("include"), "-I" + p("third"), "-I" + p("third/a"), "-I" + p("third/b"))

  companion object {
    const val PROPERTIES = ".vscode/c_cpp_properties.json"
    val R = """{"version":4,"configurations":[{"name":"Linux","includePath":["${'$'}{workspaceFolder}/include","third/**"],
      "defines":["A=1","B","C=x=y"],"forcedInclude":["${'$'}{workspaceFolder}/include/config.h"],
      "cStandard":"c11","cppStandard":"c++17","compilerArgs":["-Wall"]}]}"""
  }
}

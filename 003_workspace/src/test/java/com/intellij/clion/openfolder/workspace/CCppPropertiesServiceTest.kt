/*
 * Exercises CCppPropertiesService end to end over the fixture. It covers a disabled start,
 * applying R to one configuration on the default toolchain, merging into configurations of another
 * model that have a toolchain, reacting to file and toolchain changes, and replacing
 * notifications. Each test seeds state through the OCWorkspace model, the workspace model or the
 * toolchain list. It then triggers the service by publishing events and checks configurations, the
 * stored entity, switches, statistics events or notifications.
 */
package com.intellij.clion.openfolder.workspace

import com.intellij.clion.openfolder.CCppPropertiesOptions
import com.intellij.notification.NotificationType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsListener
import com.jetbrains.cidr.cpp.toolchains.project.OCResolveConfigurationToolchainProvider
import com.jetbrains.cidr.lang.CLanguageKind.C
import com.jetbrains.cidr.lang.CLanguageKind.CPP
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.OCWorkspaceImpl
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind.GCC
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspaceInstantaneousStateChangeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.file.Files
import kotlin.io.path.createDirectories

class CCppPropertiesServiceTest : CCppFixture() {
  @Test fun `disabled start removes stored configurations and watches nothing`() {
    CCppPropertiesOptions.integrationEnabled = false
    // Seeds a stale configuration under the service's model key and a stored entity, so the test
    // can show that a disabled start removes both.
    OCWorkspaceImpl.getInstanceImpl(project).getModifiableModel(CCppPropertiesService.MODEL_KEY, true).apply {
      addConfiguration("old", "Old")
      commit()
    }
    WorkspaceModel.getInstance(project).update("seed") { it.addEntity(CCppWorkspaceEntity(4, mapOf(), CCppPropertiesEntitySource(ws))) }
    service.start()
    waitFor { service.getConfigurations().isEmpty() && service.getProperties() == null }
    // A disabled start subscribes to nothing: a properties change brings no update, and the
    // service never reports a first update.
    assertNoUpdate { publish(VFileContentChangeEvent(p(PROPERTIES))) }
    assertFalse(service.isFirstlyUpdated())
  }

  @Test fun `start applies the properties to one configuration with the default toolchain`() {
    startAndAwait()
    val configuration = service.getConfigurations().single()
    // Without merging the id has no base part and composes to c_cpp_properties:Linux.
    assertEquals(ResolveConfigurationId("Linux", "").compose(), configuration.uniqueId)
    assertEquals("Linux", configuration.name)
    val toolchain = CPPToolchains.getInstance().defaultToolchain!!
    for ((kind, std, compiler) in listOf(Triple(C, "c11", toolchain.cCompiler), Triple(CPP, "c++17", toolchain.cppCompiler))) {
      val settings = configuration.getCompilerSettings(kind)
      // Both languages use the default toolchain's compilers, classified as GCC, with the
      // workspace as working directory.
      assertEquals(listOf(GCC, compiler, ws.toFile()), listOf(settings.compilerKind, settings.compilerExecutable, settings.compilerWorkingDir))
      assertEquals(expected(std), settings.compilerSwitches!!.list)
    }
    // Only the .c and .cpp files become sources, each with the language its extension gives; the
    // header is not listed.
    assertEquals(mapOf("main.c" to C, "util.cpp" to CPP), configuration.sources.associate { it.name to configuration.getDeclaredLanguageKind(it) })
    val entity = service.getProperties()!!
    // Without merging, the default toolchain's name is recorded and there are no merged ids.
    assertEquals(listOf(4, "Linux", "Default", mapOf<String, String>()),
                 listOf(entity.version, entity.configuration!!.name, entity.lastUsedDefaultToolchainName, entity.resolveConfigIdByMergedId))
    assertEquals(true to listOf<String>(), events.single()["success"] to events.single()["problems"])
  }

  @Test fun `merge mode derives a configuration from each one with a toolchain and finds it again`() {
    // Renaming the configuration to Props and setting mergeConfigurations to true switches on
    // merge mode.
    properties(R.replace("\"name\":\"Linux\"", "\"name\":\"Props\",\"mergeConfigurations\":true"))
    val main = VirtualFile(p("src/main.c"))
    val gcc = CPPToolchains.getInstance().defaultToolchain!!.cCompiler
    OCWorkspaceImpl.getInstanceImpl(project).getModifiableModel("Other", true).apply {
      addConfiguration("other-debug", "Debug", "Debug").apply {
        // Gives the configuration-wide C settings -O0 and the per-file settings of main.c -O2, so
        // both levels can be checked after the merge.
        for ((settings, switch) in listOf(getLanguageCompilerSettings(C) to "-O0", addSource(main, C) to "-O2")) {
          settings.setCompiler(GCC, gcc, ws.toFile())
          settings.setCompilerSwitches(CidrCompilerSwitches(listOf(switch)))
        }
      }
      // Only other-debug is associated with a toolchain below; single() then shows that the
      // Release configuration yields no merged configuration.
      addConfiguration("other-release", "Release", "Release")
      commit()
    }
    OCResolveConfigurationToolchainProvider.associate("other-debug", "Default")
    startAndAwait()
    val merged = service.getConfigurations().single()
    // The merged id joins both ids, the name is the base name plus the properties name, and the
    // variant comes from the base.
    assertEquals(listOf(ResolveConfigurationId("Props", "other-debug").compose(), "Debug+Props", "Debug"), listOf(merged.uniqueId, merged.name, merged.variant))
    assertEquals(expected("c11", "-O0"), switches(C, merged))
    // The properties switches wrap the base's own switches at both levels: -O0 for the
    // configuration and -O2 for main.c.
    assertEquals(expected("c11", "-O2"), merged.getCompilerSettings(C, main).compilerSwitches!!.list)
    assertEquals(mapOf("other-debug" to merged.uniqueId), service.getProperties()!!.resolveConfigIdByMergedId)
    // In merge mode no default toolchain name is recorded; the toolchain is the one associated
    // with other-debug.
    assertNull(service.getProperties()!!.lastUsedDefaultToolchainName)

    // Marking the workspace initialized and signalling a state change makes the service update
    // again before the lookups below.
    CidrWorkspace(project).markInitialized()
    awaitUpdate { project.messageBus.syncPublisher(CidrWorkspaceInstantaneousStateChangeListener.TOPIC).workspaceInstantaneousStateChanged() }
    val (debug, release) = OCWorkspace.getInstance(project).getConfigurations("Other")
    // findCCppPropertiesVariant maps a base configuration to its merged one and gives null for a
    // base that was not merged.
    assertSame(service.getConfigurations().single(), service.findCCppPropertiesVariant(debug))
    assertNull(service.findCCppPropertiesVariant(release))
  }

  @Test fun `changes of the properties and of recursive include folders update, other changes don't`() {
    startAndAwait()
    // Adding a define changes the file, and the update adds -DD=4.
    properties(R.replace("\"C=x=y\"", "\"C=x=y\",\"D=4\""))
    awaitUpdate { publish(VFileContentChangeEvent(p(PROPERTIES))) }
    assertTrue("-DD=4" in switches(C))
    ws.resolve("third/c").createDirectories()
    // A new folder under a recursive include base becomes another -I path.
    awaitUpdate { publish(VFileCreateEvent(p("third/c"))) }
    assertTrue("-I" + p("third/c") in switches(C))
    write("sub/.vscode/c_cpp_properties.json", R)
    // Editing a header inside an include folder, or creating c_cpp_properties.json in a subfolder,
    // triggers no update.
    assertNoUpdate { publish(VFileContentChangeEvent(p("third/a/x.h")), VFileCreateEvent(p("sub/.vscode/c_cpp_properties.json"))) }
    // the base directory of a recursive include path
    ws.resolve("third").toFile().deleteRecursively()
    // Deleting the base folder drops every -I path under it.
    awaitUpdate { publish(VFileDeleteEvent(p("third"))) }
    assertTrue(switches(C).none { "third" in it })
    Files.move(ws.resolve(PROPERTIES), ws.resolve(".vscode/old.json"))
    // A rename that moves the file off its fixed path leads to an update that finds no file, which
    // removes the stored entity and all configurations.
    awaitUpdate { publish(VFilePropertyChangeEvent(VirtualFile(p(".vscode/old.json")), "name", p(PROPERTIES))) }
    assertNull(service.getProperties())
    assertTrue(service.getConfigurations().isEmpty())
  }

  @Test fun `a new default toolchain updates the configuration`() {
    startAndAwait()
    val toolchains = CPPToolchains.getInstance()
    val gcc = toolchains.defaultToolchain!!
    // A symlink named gcc to the real C compiler gives a distinct executable path whose name still
    // classifies as GCC.
    val altGcc = Files.createSymbolicLink(ws.resolve(".alt").createDirectories().resolve("gcc"), gcc.cCompiler!!.toPath()).toFile()
    val alt = CPPToolchains.Toolchain("Alt", altGcc, gcc.cppCompiler).also { toolchains.toolchains.add(it) }
    val publisher = project.messageBus.syncPublisher(CPPToolchainsListener.TOPIC)
    // A toolchain change that leaves the default unchanged triggers no update.
    assertNoUpdate { publisher.toolchainCMakeEnvironmentChanged(setOf(alt)) }
    toolchains.defaultToolchain = alt
    // Once Alt is the default, the same signal updates, recording Alt and using its C compiler.
    awaitUpdate { publisher.toolchainCMakeEnvironmentChanged(setOf(alt)) }
    assertEquals("Alt", service.getProperties()!!.lastUsedDefaultToolchainName)
    assertEquals(altGcc, service.getConfigurations().single().getCompilerSettings(C).compilerExecutable)
  }

  @Test fun `the latest problems replace the notified ones and an empty set clears them`() {
    startAndAwait()
    properties(R.replace("third/**", "missing/**"))
    publish(VFileContentChangeEvent(p(PROPERTIES)))
    // A missing recursive include path produces one warning notification that names the path as
    // written.
    waitFor { notifications.size == 1 }
    assertEquals(NotificationType.WARNING to true, notifications[0].type to ("missing/**" in notifications[0].content))
    properties("{")
    publish(VFileContentChangeEvent(p(PROPERTIES)))
    waitFor { notifications.size == 2 }
    // An invalid file expires the earlier notification and posts an error notification.
    assertEquals(true to NotificationType.ERROR, notifications[0].isExpired to notifications[1].type)
    properties(R)
    publish(VFileContentChangeEvent(p(PROPERTIES)))
    // A clean file expires the error notification without posting a new one; the sleep gives a
    // late notification time to appear.
    waitFor { notifications[1].isExpired }
    Thread.sleep(100)
    assertEquals(2, notifications.size)
  }
}

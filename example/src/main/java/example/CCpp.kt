// The `ccpp` and `watch` commands: the resolve configurations that the c_cpp_properties.json service keeps, and the
// problems it reports to the user; `watch` also turns file changes under the folder into the host's file events.
package example

import com.intellij.notification.Notification
import com.intellij.notification.Notifications
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.OCWorkspaceListener
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardWatchEventKinds.ENTRY_CREATE
import java.nio.file.StandardWatchEventKinds.ENTRY_DELETE
import java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY
import java.nio.file.WatchKey
import java.util.concurrent.CopyOnWriteArrayList

/** The service, found by name as a host finds a plug-in's class; the host reaches only its public members. */
private class CCppService(host: Host) {
  /**
   * The service class is looked up by name at run time. Class.forName throws if it is not on the
   * class path, and the !! throws if the project gives no such service.
   */
  private val service = host.project.getService(Class.forName("com.intellij.clion.openfolder.workspace.CCppPropertiesService"))!!

  /**
   * Invokes a public no-argument method by name on the service's runtime class, so each property
   * below reads the current value on every access instead of keeping one.
   */
  private fun call(name: String) = service.javaClass.getMethod(name).invoke(service)

  val isFirstlyUpdated get() = call("isFirstlyUpdated") as Boolean

  @Suppress("UNCHECKED_CAST")
  val configurations get() = call("getConfigurations") as List<OCResolveConfiguration>
}

/**
 * Subscribes to notifications before the service is created so that none posted during its first
 * update are lost, then waits for that update and prints the configurations and the problems that
 * are still live.
 */
fun ccpp(host: Host) {
  // A copy-on-write list, so notifications added while the list is being filtered below do not
  // disturb the iteration.
  val shown = CopyOnWriteArrayList<Notification>()
  host.project.messageBus.connect().subscribe(Notifications.TOPIC, object : Notifications {
    override fun notify(notification: Notification) {
      shown.add(notification)
    }
  })
  val service = CCppService(host)
  // Polls every 20 ms with no upper bound: if the service never reports its first update, the
  // command never returns.
  while (!service.isFirstlyUpdated) Thread.sleep(20)
  Thread.sleep(1000) // the service reports problems 500 ms after an update
  printConfigurations(host, service.configurations)
  // A notification that has already expired counts as a cleared problem and is left out.
  val problems = shown.filterNot { it.isExpired }
  // Each problem's text is indented two spaces under one "problems:" header; an empty list gives
  // the single line "problems: none".
  println(if (problems.isEmpty()) "problems: none" else problems.joinToString("\n", "problems:\n") { it.content.prependIndent("  ") })
}

/**
 * Prints the configurations again on each workspace change and each problem as it is posted, then
 * loops forever. The loop turns file-system changes under the project folder into virtual file
 * events on the background VFS topic.
 */
fun watch(host: Host) {
  val service = CCppService(host)
  host.project.messageBus.connect().subscribe(OCWorkspaceListener.TOPIC, object : OCWorkspaceListener {
    override fun workspaceChanged() = printConfigurations(host, service.configurations)
  })
  host.project.messageBus.connect().subscribe(Notifications.TOPIC, object : Notifications {
    override fun notify(notification: Notification) {
      println("problems:\n" + notification.content.prependIndent("  "))
      // The expiry of this particular notification is reported as well, so the output shows when
      // its problems go away.
      notification.whenExpired { println("problems cleared") }
    }
  })
  val root = Path.of(host.project.basePath!!)
  val watcher = FileSystems.getDefault().newWatchService()
  // Maps each watch key to its directory, because the context of an event is a name relative to
  // that directory.
  val directories = HashMap<WatchKey, Path>()
  // Registers the directory and every directory below it, since a JDK watch key reports only
  // direct children; use closes the walk's stream.
  fun register(directory: Path) = Files.walk(directory).use { paths ->
    paths.filter { Files.isDirectory(it) }.forEach { directories[it.register(watcher, ENTRY_CREATE, ENTRY_DELETE, ENTRY_MODIFY)] = it }
  }
  register(root)
  println("watching $root")
  while (true) {
    val key = watcher.take()
    // A key that is not in the map is skipped without a reset, so it is never signalled again.
    val directory = directories[key] ?: continue
    val events = key.pollEvents().mapNotNull { event ->
      val path = directory.resolve(event.context() as? Path ?: return@mapNotNull null)
      when (event.kind()) {
        // A newly created directory is registered together with its subdirectories, so that
        // changes inside it are seen later.
        ENTRY_CREATE -> VFileCreateEvent(path.toString()).also { if (Files.isDirectory(path)) register(path) }
        ENTRY_DELETE -> VFileDeleteEvent(path.toString())
        // A change to a directory's entry list gives no event; only files get content-change
        // events.
        ENTRY_MODIFY -> if (Files.isDirectory(path)) null else VFileContentChangeEvent(path.toString())
        else -> null
      }
    }
    // A key queues no further events until it is reset. A false result means the directory can no
    // longer be watched, so its entry is removed.
    if (!key.reset()) directories.remove(key)
    // All the events taken from one key are published together as one batch.
    if (events.isNotEmpty()) host.project.messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES_BG).after(events)
  }
}

/**
 * For each configuration, prints each enabled language kind with its compiler kind and executable,
 * and its switches joined by spaces, or nothing when there is no switch list. It also prints the
 * sources declared with that kind.
 */
private fun printConfigurations(host: Host, configurations: List<OCResolveConfiguration>) {
  val root = Path.of(host.project.basePath!!)
  println("configurations: ${configurations.size}")
  for (configuration in configurations) {
    println("${configuration.name} (${configuration.uniqueId})")
    for (kind in configuration.enabledLanguageKinds) {
      val settings = configuration.getCompilerSettings(kind)
      println("  $kind: ${settings.compilerKind} ${settings.compilerExecutable}")
      println("    switches: ${settings.compilerSwitches?.list.orEmpty().joinToString(" ")}")
      // A source is listed only under the kind it is declared with, so a source whose declared
      // kind is not enabled is not printed at all.
      val sources = configuration.sources.filter { configuration.getDeclaredLanguageKind(it) == kind }
      // Paths are shown relative to the project folder; with folder /p, /p/src/a.c prints as
      // src/a.c and /q/a.c as ../q/a.c.
      println("    sources: ${sources.joinToString(" ") { root.relativize(it.toNioPath()).toString() }}")
    }
  }
}

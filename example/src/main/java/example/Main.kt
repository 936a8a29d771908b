// The host's part, and no more: opens a folder as a project on the stand-in host, creates the classes that every
// META-INF/plugin.xml on the class path registers, and runs one command against them.
package example

import java.nio.file.Path
import kotlin.system.exitProcess

fun main(args: Array<String>) {
  if (args.size < 2) usage()
  val host = Host(Path.of(args[0]))
  val rest = args.drop(2)
  when (args[1]) {
    "ranking" -> ranking(host, rest.singleOrNull() ?: usage())
    "ccpp" -> ccpp(host)
    "watch" -> watch(host)
    "tools" -> tools(host)
    else -> tool(host, args[1], rest)
  }
  exitProcess(0)
}

fun usage(): Nothing {
  System.err.println("usage: java -jar example.jar <folder> ranking <language id> | ccpp | watch")
  System.err.println("       java -jar example.jar <folder> tools | <tool> [name=value …]")
  exitProcess(2)
}

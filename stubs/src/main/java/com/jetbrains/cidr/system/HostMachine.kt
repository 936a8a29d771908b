// Stand-in for the C/C++ plug-in's API: the machine a toolchain runs on, and how a remote one sees local paths.
package com.jetbrains.cidr.system

import com.intellij.util.system.OS

interface HostMachine {
  val os: OS

  fun hasRemoteFS(): Boolean
}

interface PathMapper {
  fun canReplaceLocal(localPath: String): Boolean

  fun convertToRemote(localPath: String): String
}

interface MappedHost : HostMachine {
  val pathMapper: PathMapper
}

object LocalHost : HostMachine {
  override val os: OS = OS.CURRENT

  override fun hasRemoteFS(): Boolean = false
}

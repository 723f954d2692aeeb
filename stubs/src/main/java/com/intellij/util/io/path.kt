// Stand-in for the IntelliJ Platform's Path extensions (com.intellij.util.io, file path.kt), which Debian's 183 jars
// lack: here whether a path exists.
@file:JvmName("PathKt")

package com.intellij.util.io

import java.nio.file.Files
import java.nio.file.Path

fun Path.exists(): Boolean = Files.exists(this)

/*
 * Holds the settings for a V8 launch and derives a module's compiled-script and source-script
 * folders from the directory holding its module file.
 */
package com.huawei.ide.v8.configuration

import com.intellij.openapi.module.Module
import java.nio.file.Paths

/**
 * v8 启动参数
 */
class V8LauncherParam {
    var useSourceMap = true
    var outputRoot = ""
    var sourceRoot = ""
    var remoteRoot = "default"
    var packageName = ""
    var wsPort = 15037
    var lineOffset = 4

    fun resolveModule(module: Module): V8LauncherParam {
        // Throws if the module has no module file or that file has no parent directory.
        val modulePath = module.moduleFile?.parent?.path ?: throw IllegalArgumentException(
            "module file doesn't exist."
        )
        val outputRoot = Paths.get(
            modulePath, "build",
            "intermediates", "res",
            "debug", "rich", "assets", "js"
        ).toString()
        val sourceRoot = Paths.get(modulePath, "src", "main", "js").toString()
        // Builds a fresh instance with default values except the two roots, so the receiver's own
        // settings are neither copied nor changed.
        return V8LauncherParam().apply {
            this.outputRoot = outputRoot
            this.sourceRoot = sourceRoot
        }
    }

    /**
     * Changes this instance and returns it, so it can be chained after resolveModule.
     */
    fun withPackageName(name: String): V8LauncherParam = apply { packageName = name }
}

/*
 * Holds launch settings for a QuickJs debug session. resolveModule makes a new instance with
 * absolute source and output roots under a module's directory. withPackageName then sets the
 * package name in place and returns the same object, so calls chain as
 * resolveModule(module).withPackageName(name).
 */
package com.huawei.ide.qjs.config

import com.intellij.openapi.module.Module
import java.nio.file.Paths

class QjsLauncherParam {
    var useSourceMap: Boolean = true
    var sourceRoot: String = ""
    var outputRoot: String = ""
    var packageName: String = "" // 当前ability包名
    var lineOffset: Int = 4 // SourceMap行号偏移值
    var host: String = "127.0.0.1"
    var port: Int = 15037

    // 根据模块目录生成新的参数对象，源码和输出路径为绝对路径
    fun resolveModule(module: Module): QjsLauncherParam {
        // The roots are built from the directory that holds the module file, so a module with no
        // file gets no parameters.
        val modulePath = module.moduleFile?.parent?.path
            ?: throw IllegalArgumentException("module file doesn't exist.")
        // Only the two roots are set here; every other field keeps its default, not this
        // instance's value.
        return QjsLauncherParam().apply {
            outputRoot = Paths.get(
                modulePath,
                "build",
                "intermediates",
                "res",
                "debug",
                "rich",
                "assets",
                "js"
            ).toString()
            sourceRoot = Paths.get(modulePath, "src", "main", "js").toString()
        }
    }

    fun withPackageName(name: String): QjsLauncherParam {
        this.packageName = name
        return this
    }
}

/*
 * Caches parsed scripts and their source text, indexed by numeric script id and by URL, and writes
 * a script's source to a file under a given root. add fills all three maps under one lock, and
 * createContent needs add to have run for that script first.
 */
package com.huawei.ide.v8

import com.github.kklisura.cdt.protocol.events.debugger.ScriptParsed
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.LocalFileSystem

import java.io.File
import java.nio.file.Paths

/**
 * 脚本缓存.
 *
 * 保存已解析的脚本及其源码, 便于显示编译后的脚本.
 */
class ScriptContainer {

    private val myLock = Any()

    private val scriptsById = mutableMapOf<Int, ScriptParsed>()

    private val scriptsByUrl = mutableMapOf<String, ScriptParsed>()

    private val contentById = mutableMapOf<Int, String>()

    /**
     * 缓存脚本及其源码.
     *
     * @param     localUrl      本地编译后的文件路径, 为空时使用脚本自身的 url
     */
    fun add(script: ScriptParsed, localUrl: String? = null, content: String) {
        synchronized(myLock) {
            scriptsById[script.scriptId.toInt()] = script
            // The key is localUrl when given, otherwise the script's own url; a repeated key
            // replaces the older entry.
            scriptsByUrl[localUrl ?: script.url] = script
            contentById[script.scriptId.toInt()] = content
        }
    }

    /**
     * Throws if the id is not numeric or was never added.
     */
    fun getScriptById(scriptId: String): ScriptParsed = scriptsById[scriptId.toInt()]!!

    fun getScriptIdByUrl(scriptUrl: String): String? = scriptsByUrl[scriptUrl]?.scriptId

    /**
     * 通过脚本对象获取本地编译后的文件路径.
     *
     * @param     script      脚本解析对象
     *
     * @return    localUrl    本地编译后的文件路径
     */
    fun getUrlByScript(script: ScriptParsed): String? {
        var result: String? = null
        // Scans every entry, so a script stored under several URLs yields the last one visited.
        scriptsByUrl.forEach {
            if (it.value == script) {
                result = it.key
            }
        }
        return result
    }

    /**
     * 通过脚本 ID 创建源码文件.
     *
     * @param     parentRoot    源码文件所在的父目录
     */
    fun createContent(parentRoot: String, script: ScriptParsed): String? {
        // Throws outside runCatching when no source was cached for this id.
        val fileContent = requireNotNull(contentById[script.scriptId.toInt()])
        return runCatching {
            val scriptUrl = script.url.replace("<", "").replace(">", "")
            val basePath = Paths.get(parentRoot).toAbsolutePath().normalize()
            val scriptPath = Paths.get(parentRoot, scriptUrl).toAbsolutePath().normalize()
            // Rejects a path that normalizes to outside parentRoot or onto the root itself; the
            // failure is caught and the method returns null.
            require(scriptPath.startsWith(basePath) && scriptPath != basePath)
            val jsFile = File(scriptPath.toUri())
            // Only a missing file is written; an existing one is kept as it is.
            if (!jsFile.exists()) {
                FileUtil.writeToFile(jsFile, fileContent)
            }
            LocalFileSystem.getInstance().refreshAndFindFileByIoFile(jsFile)

            scriptPath.toUri().toString()
        }.getOrNull()
    }
}

/*
 * Collects the settings for one launch: ports for the adapter and previewer, the adapter
 * directory, the debug flag and paths derived from a module. Both ports are probed during
 * construction, so each new instance opens local sockets. resolveModule then fills the path fields
 * from a module and returns the same instance for chaining.
 */
package com.huawei.ide.jerry

import com.huawei.ide.jerry.util.JerryConstants.DEFAULT_ADAPTER_PORT_BASE
import com.huawei.ide.jerry.util.JerryConstants.DEFAULT_PREVIEWER_PORT_BASE
import com.huawei.ide.jerry.util.JerryConstants.EMPTY
import com.huawei.ide.jerry.util.JerryUtils
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * parameter
 */
class JerryLauncherParam(onDebug: Boolean) {

    /**
     * Declared before the port properties so that it is already initialized when their probing
     * logs a close failure.
     */
    private val LOG = Logger.getInstance(JerryLauncherParam::class.java)

    var localRoot = ""
    var targetRoot = ""
    var adapterDir = JerryUtils.getJerryServerBasePath() ?: ""
    var adapterPort = getConnectablePort(DEFAULT_ADAPTER_PORT_BASE)
    val previewerPort = getConnectablePort(DEFAULT_PREVIEWER_PORT_BASE)
    var isDebug = onDebug
    var modulePath = ""

    fun resolveModule(module: Module): JerryLauncherParam {
        val moduleFile = module.moduleFile
        // Throws when the module has no file on disk; targetRoot is built from modulePath, so
        // modulePath must be assigned first.
        val parent = moduleFile?.parent?.path ?: throw IllegalArgumentException("module file doesn't exist.")
        this.modulePath = parent
        this.localRoot = module.project.basePath ?: EMPTY
        this.targetRoot = JerryUtils.getJsBundleBasePath(modulePath)
        return this
    }

    /**
     * get a connectable port, find one from [basePort] to [basePort]+100.
     *
     * @return a connectable port, or 20000 if none was found
     */
    private fun getConnectablePort(basePort: Int): Int {
        if (basePort <= basePort + 100) {
            // Scans basePort through basePort+100 inclusive and returns the first free port; e.g.
            // with base 4711 and listeners on 4711 and 4712 the result is 4713, and if all 101
            // ports are taken it returns 20000 without checking it.
            var port = basePort
            while (!isPortConnectable(port)) {
                if (port == basePort + 100) {
                    return 20000
                }
                port++
            }
            return port
        } else {
            return 20000
        }
    }

    private fun isPortConnectable(port: Int): Boolean {
        val endpoint = InetSocketAddress("127.0.0.1", port)
        val socket = Socket()
        try {
            // A failed connection means nothing listens on the port, which is read as the port
            // being free; a successful connect makes the method return false.
            socket.connect(endpoint)
        } catch (e: IOException) {
            return true
        } finally {
            try {
                socket.close()
            } catch (e: IOException) {
                LOG.warn(e)
            }
        }
        return false
    }
}

/*
 * Abstract base for debug launchers that connect to a debug adapter over TCP and hand off to a
 * client. Subclasses supply a precondition check and the launch arguments. This class adds fixed
 * initialize arguments and passes both sets to a TCPConnector. Errors reported through onError are
 * ignored unless a subclass overrides it.
 */
package com.huawei.dap

import com.huawei.dap.connect.TCPConnector
import com.huawei.dap.debug.DSPClient
import com.intellij.openapi.Disposable
import org.eclipse.lsp4j.debug.InitializeRequestArguments

abstract class DebugLauncherBase : DebugLauncher, Disposable, MessageCallBack {
    abstract fun preConditions(): Boolean

    /**
     * Wraps preConditions in a lambda and passes it to the start(preconditions) overload declared
     * by DebugLauncher.
     */
    fun start() {
        start { preConditions() }
    }

    /**
     * Returns whatever the connector produces for adapterPort, including null, without checking it
     * here.
     */
    fun createClient(adapterId: String, adapterPort: Int): DSPClient? {
        val connector = TCPConnector(adapterPort)
        val arguments = createInitialArgument(adapterId)
        val launchArguments = createLaunchArgument()
        // The cast only changes the static type, so entries with null values from
        // createLaunchArgument stay in the map.
        @Suppress("UNCHECKED_CAST")
        return connector.createClient(arguments, launchArguments as Map<String, Any>)
    }

    /**
     * Only adapterID varies; lines and columns are 1-based, variable types, paging and
     * run-in-terminal are supported, locale is English.
     */
    private fun createInitialArgument(adapterId: String): InitializeRequestArguments {
        val arguments = InitializeRequestArguments()
        arguments.let {
            it.clientID = "devecostudio"
            it.clientName = "DevEco Studio"
            it.adapterID = adapterId
            it.pathFormat = "path"
            it.linesStartAt1 = true
            it.columnsStartAt1 = true
            it.supportsVariableType = true
            it.supportsVariablePaging = true
            it.supportsRunInTerminalRequest = true
            it.locale = "en"
        }
        return arguments
    }

    /**
     * Subclasses build the launch request body here, and its values may be null.
     */
    abstract fun createLaunchArgument(): Map<String, Any?>

    /**
     * Errors are dropped by default; override to surface them.
     */
    override fun onError(content: String) {}

}

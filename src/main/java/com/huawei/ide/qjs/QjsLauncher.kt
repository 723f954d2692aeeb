/*
 * Sets up a QuickJS debug session on an Android device. Construction builds the DAP server,
 * connects an initialized "quickjs" client to that server's local socket port and ties the
 * server's disposal to this launcher. start runs a background task that polls preConditions, which
 * forward the port and check that the app is listening, and then hands the DAP server a CDP
 * service for host and port.
 */
package com.huawei.ide.qjs

import com.android.ddmlib.CollectingOutputReceiver
import com.android.ddmlib.IDevice
import com.google.common.util.concurrent.Uninterruptibles.sleepUninterruptibly
import com.huawei.dap.ConsolePrinter
import com.huawei.dap.DebugLauncherBase
import com.huawei.dap.debug.DSPClient
import com.huawei.ide.cdp.QjsServiceWrapper
import com.huawei.ide.qjs.config.QjsLauncherParam
import com.huawei.ide.util.QjsUtils
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.TimeUnit

class QjsLauncher(val project: Project,
                  val device: IDevice,
                  val launcherParam: QjsLauncherParam,
                  val consolePrinter: ConsolePrinter) : DebugLauncherBase() {
    private val port: Int = launcherParam.port
    private val packageName: String = launcherParam.packageName
    /**
     * This property is built before the init block runs, and the init block reads its socket port,
     * so the declaration order matters.
     */
    val dspServer: QjsDAPServer = QjsDAPServer(launcherParam)
    override val dspClient: DSPClient

    init {
        // requireNotNull throws IllegalArgumentException if createClient returns null, which fails
        // construction.
        dspClient = requireNotNull(createClient("quickjs", dspServer.dspServerSocket.localPort))
        dspClient.initialize()
        // Disposing this launcher also disposes the server, and since dispose() below is empty,
        // this is the server's only cleanup path.
        Disposer.register(this, dspServer)
    }

    override fun createLaunchArgument(): Map<String, Any> {
        return mapOf("type" to "qjs", "request" to "launcher")
    }

    /**
     * The condition of starting the debug session: forwards the app's sock file
     * and checks that the app shows up in the device's socket list.
     */
    override fun preConditions(): Boolean {
        // Forwards the local port that QjsServiceWrapper later connects to onto the app's
        // filesystem socket, and each poll repeats the forward.
        device.createForward(port,
            "/data/data/$packageName/sock",
            IDevice.DeviceUnixSocketNamespace.FILESYSTEM)
        val output = CollectingOutputReceiver()
        try {
            device.executeShellCommand("netstat -axpl | grep $packageName",
                output, 500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            // A failed or timed-out shell command counts as not ready instead of propagating.
            return false
        }
        // Any netstat line matching the package name counts as ready.
        return output.output != ""
    }

    override fun start(preconditions: () -> Boolean) {
        ProgressManager.getInstance().run(MyStartTask(preconditions))
    }

    /**
     * Start session.
     */
    private inner class MyStartTask(val preconditions: () -> Boolean) :
        Task.Backgroundable(project, "Connecting to QuickJS\u2026") {
        val WAIT_FOR_PREVIOUS_APP_SHUTDOWN = 3 // seconds
        val TIMEOUT_COUNT = 8

        override fun onError(error: Exception) {
            QjsUtils.notifyError("Unable to connect to the debug server")
        }

        override fun run(indicator: ProgressIndicator) {
            sleepUninterruptibly(WAIT_FOR_PREVIOUS_APP_SHUTDOWN.toLong(), TimeUnit.SECONDS)
            // Stops at the first passing check or after eight checks, and the connection steps
            // below run in both cases, so the worst-case wait is 3 + 8 + 2 = 13 seconds plus
            // command time.
            for (attempt in 1..TIMEOUT_COUNT) {
                if (preconditions())
                    break
                sleepUninterruptibly(1, TimeUnit.SECONDS)
            }
            sleepUninterruptibly(2, TimeUnit.SECONDS)
            val cdpService = QjsServiceWrapper(launcherParam.host, port, consolePrinter)
            dspServer.start(cdpService)
        }
    }

    override fun dispose() {
    }
}

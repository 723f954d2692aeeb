/*
 * Sets up a debug session for a V8 runtime inside an app on an Android device. The constructor
 * creates a V8DAPServer, connects a DSPClient to the server's local socket over TCP using fixed
 * initialize and launch arguments, and initializes the client. start runs a background task that
 * repeatedly checks preconditions. The default check forwards wsPort to the app's socket file and
 * looks for the package in netstat. The task then gives the server a DevToolsServiceWrapper for
 * the forwarded WebSocket.
 */
package com.huawei.ide.v8

import com.android.ddmlib.CollectingOutputReceiver
import com.android.ddmlib.IDevice
import com.google.common.util.concurrent.Uninterruptibles
import com.huawei.dap.ConsolePrinter
import com.huawei.dap.DebugLauncherBase
import com.huawei.dap.connect.TCPConnector
import com.huawei.dap.debug.DSPClient
import com.huawei.ide.cdp.DevToolsServiceWrapper
import com.huawei.ide.v8.configuration.V8LauncherParam
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import java.util.concurrent.TimeUnit

public class V8Launcher(project: Project, device: IDevice, consolePrinter: ConsolePrinter, launcherParam: V8LauncherParam            ) : DebugLauncherBase(),Disposable{

    val project : Project = project

    val device : IDevice = device

    val dspServer: V8DAPServer

    val wsPort: Int;

    override val dspClient: DSPClient

    private val packageName: String?;

    init{
        dspServer = V8DAPServer(project, launcherParam, consolePrinter)
        wsPort = launcherParam.wsPort
        packageName=launcherParam.packageName
        // The client connects to whatever port the server's socket was bound to, so dspServer must
        // be built before this line.
        val tcpConnector =  TCPConnector( dspServer.dspServerSocket.localPort)

        // createClient returning null throws IllegalArgumentException here, so construction fails
        // instead of leaving dspClient unset.
        this.dspClient  = requireNotNull(tcpConnector.createClient(initialArgument, launchArgument))

        dspClient.initialize()

        // Disposing this launcher also disposes dspServer, even though dispose below does nothing
        // itself.
        Disposer.register(this, dspServer)

    }

    override fun preConditions(): Boolean {
        // The forward is recreated on every check; a null packageName puts the text "null" into
        // the socket path.
        device.createForward(wsPort, "/data/data/${packageName}/sock", IDevice.DeviceUnixSocketNamespace.FILESYSTEM)
        val receiver = CollectingOutputReceiver()
        try {
            device.executeShellCommand(
                "netstat -axpl | grep $packageName", receiver, 500, TimeUnit.MILLISECONDS);
            // Any matching netstat line counts as ready, and empty output means the app's socket
            // is not listed yet.
            return receiver.output != ""
        } catch (e: Exception){
            // A failing shell command means the debug socket is not ready yet.
        }
        return false
    }

    override fun start( preconditions: () -> Boolean){
        ProgressManager.getInstance().run(MyStartTask(preconditions))
    }

    /** This task performs the actual work of starting the debugger in the
     * background. */
    private inner class MyStartTask(val preconditions: () -> Boolean) : Task.Backgroundable(project, "Connecting to DevTools…") {
        val WAIT_FOR_PREVIOUS_APP_SHUTDOWN = 3

        val TIMEOUT_COUNT = 8


        /**
         * Passing null shows the notification without tying it to a project.
         */
        override fun onError(error: Exception){
            Notification("System Messages",
                "Starting ACE APP Debug",
                "Unable to connect to the debug server",
                NotificationType.ERROR).notify(null);
        }

        override fun onCancel() {
            super.onCancel()
        }

        /**
         * The first check starts after 3 s, and each failed check adds 1 s, up to 8 checks. After
         * a final 2 s sleep, the server is started whether or not any check passed, so the worst
         * case is about 13 s plus the time the checks take.
         */
        override fun run(indicator: ProgressIndicator){
            // Wait for the previous app instance to shut down.
            Uninterruptibles.sleepUninterruptibly(
                WAIT_FOR_PREVIOUS_APP_SHUTDOWN.toLong(), TimeUnit.SECONDS);

            for (i in 1..TIMEOUT_COUNT) {
                var result = this.preconditions()
                if(result){
                    break
                }
                Uninterruptibles.sleepUninterruptibly(
                    1, TimeUnit.SECONDS);
            }

            Uninterruptibles.sleepUninterruptibly(2, TimeUnit.SECONDS);
            // This URL reaches the app through the port forward created in preConditions.
            val serviceWrapper = DevToolsServiceWrapper("ws://localhost:${wsPort}")
            dspServer.start(serviceWrapper)
        }
    }

    override fun createLaunchArgument(): Map<String, Any> {
        // Returns the same pair of values as launchArgument in the companion.
        return mapOf("type" to "v8", "request" to "launcher")
    }

    companion object {
        val LOG: Logger = Logger.getInstance(V8Launcher::class.java)

        const val CLIENT_ID = "devecostudio"

        const val CLIENT_NAME = "DevEco Studio"

        const val ADAPTER_ID = "devtools"

        /**
         * Shared by every launcher; lines and columns are 1-based, and the locale is fixed.
         */
        val initialArgument: InitializeRequestArguments = InitializeRequestArguments().apply {
            setClientID(CLIENT_ID)
            setClientName(CLIENT_NAME)
            setAdapterID(ADAPTER_ID)
            setPathFormat("path")
            setLinesStartAt1(true)
            setColumnsStartAt1(true)
            setSupportsVariableType(true)
            setSupportsVariablePaging(true)
            setSupportsRunInTerminalRequest(true)
            setLocale("zh-cn")
        }

        val launchArgument : Map<String, String> = mapOf("type" to "v8", "request" to "launcher")

    }

    override fun dispose() {
    }
}

/*
 * Starts a Node debug adapter as a child process, connects a debug-protocol client to it, then
 * runs a build watch and a previewer whose output is streamed to a console. The constructor works
 * in a fixed order: it subscribes to SDK updates, launches the adapter, retries the connection,
 * and only then registers a project-closed listener. start chains build, previewer, protocol
 * initialize and console tracing through CompletableFutures, and any failure ends the run through
 * terminateJerryLauncher. dispose stops the previewer, disconnects in debug mode, then kills the
 * adapter and clears the project's current launcher.
 */
package com.huawei.ide.jerry

import com.huawei.dap.ConsolePrinter
import com.huawei.dap.DebugLauncherBase
import com.huawei.dap.ProcessHandlerConsolePrinter
import com.huawei.dap.debug.DSPClient
import com.huawei.dap.utils.LogLevel
import com.huawei.deveco.common.message.previewer.PreviewChangeTopic
import com.huawei.deveco.common.message.previewer.PreviewerSdkUpdateListener
import com.huawei.ide.debug.preview.DebugPreviewManager
import com.huawei.ide.jerry.gradle.GradleTaskManager
import com.huawei.ide.jerry.util.JerryUtils
import com.huawei.ide.jerry.util.ShellUtils
import com.huawei.ide.jerry.util.StreamGobbler
import com.huawei.ide.preview.util.TaskDebugCallback
import com.intellij.execution.process.OSProcessUtil
import com.intellij.execution.ui.RunContentManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.externalSystem.task.TaskCallback
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ProjectManagerListener
import com.intellij.util.messages.MessageBusConnection
import org.eclipse.lsp4j.debug.DisconnectArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import java.io.IOException
import java.net.ConnectException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class JerryLauncher(private val module: Module,

                    private val launchParam: JerryLauncherParam,
                    private val consolePrinter: ConsolePrinter?) : DebugLauncherBase() {
    private val project: Project = module.project
    private val adapterPort: Int = launchParam.adapterPort
    private val previewerPort: Int = launchParam.previewerPort
    /**
     * Stays -1 when startJerryAdapter returns early because the adapter directory is missing,
     * which makes the connect-failure path skip the kill.
     */
    private var cmdProcessId: Int = -1
    private val previewManager = DebugPreviewManager.getInstance(project)
    private val threadPool: ExecutorService = Executors.newCachedThreadPool()
    private var myProjectListener: ProjectManagerListener
    override val dspClient: DSPClient
    private val dspServer: IDebugProtocolServer

    init {
        // The listener is created here but registered only at the end of init, after a client has
        // connected, so a failed construction leaves no listener on the project.
        myProjectListener = object : ProjectManagerListener {
            override fun projectClosed(project: Project) {
                terminateJerryLauncher()
            }
        }
        terminateWhenSdksUpdate()
        startJerryAdapter(launchParam.adapterDir)

        // the adapter has only just been started: it takes a moment to listen
        var tmpClient: DSPClient? = null
        // Allows up to 100 attempts with a 100 ms sleep after each failed one, so roughly ten
        // seconds plus connect time before giving up. Only ConnectException is retried; any other
        // exception leaves the constructor at once.
        for (attempt in 1..ADAPTER_CONNECT_ATTEMPTS) {
            try {
                tmpClient = createClient("simulator", adapterPort)
                break
            } catch (ex: ConnectException) {
                if (attempt == ADAPTER_CONNECT_ATTEMPTS) LOG.error(ex.message) else Thread.sleep(100)
            }
        }
        // When no attempt connected, the started node process is killed so it does not outlive a
        // launcher that is never built.
        if (tmpClient == null && cmdProcessId != -1) {
            ShellUtils.killProcess(cmdProcessId)
        }
        // Throws IllegalArgumentException, so createLauncher never stores a launcher whose adapter
        // could not be reached.
        require(tmpClient != null) { "Start Jerry adapter failed." }
        dspClient = tmpClient
        dspServer = dspClient.debugProtocolServer
        ProjectManager.getInstance().addProjectManagerListener(project, myProjectListener)
    }

    private fun startJerryAdapter(adapterDir: String) {
        // The adapter runs with "out" as its working directory, which is what the relative
        // ./debugAdapter.js argument resolves against.
        val adapterFile = java.nio.file.Paths.get(adapterDir, "out").toFile()
        if (!adapterFile.exists()) {
            // Returns without throwing, so init goes on to the connect loop, which then fails and
            // ends in the require below.
            JerryUtils.notifyError("Jerry adapter file not found.")
            return
        }

        val nodePath = java.nio.file.Paths.get(JerryUtils.getNodeHome(), "node").toString()
        val simulatorHome = JerryUtils.getSimulatorHome(module)
        // The adapter listens on adapterPort for the client and uses previewerPort as its debug
        // port, with SDK and loader homes taken from the module.
        val commands = mutableListOf(
            nodePath,
            "--nolazy",
            "./debugAdapter.js",
            "--server=$adapterPort",
            "--sdk-home=$simulatorHome",
            "--loader-home=${JerryUtils.getAceLoaderHome(module)}",
            "--debug-port=$previewerPort",
            "--debug-log=${LogLevel.VERBOSE.number}"
        )

        val processBuilder = ProcessBuilder()
        processBuilder.directory(adapterFile)
        processBuilder.command(commands)
        // Output is merged and discarded. Nothing reads the adapter's own output, and no pipe is
        // left for it to fill.
        processBuilder.redirectErrorStream(true)
        processBuilder.redirectOutput(ProcessBuilder.Redirect.DISCARD)

        val myProcess = processBuilder.start()
        // The pid is kept so stopJerryAdapter and the connect-failure path can kill exactly this
        // process.
        cmdProcessId = OSProcessUtil.getProcessID(myProcess)
    }

    override fun preConditions(): Boolean {
        return true
    }

    override fun start(preconditions: () -> Boolean) {
        // The previewer starts only after the build future completes. A build failure skips
        // straight to exceptionally.
        buildJsBundle().thenCompose {
            return@thenCompose startPreviewManager()
        }.thenApply { process ->
            if (process != null) {
                traceConsoleLog(process)
            }
        }.exceptionally { e ->
            LOG.warn(e.toString())
            // Any exception from the build, the previewer or protocol initialize lands here and
            // stops the run.
            terminateJerryLauncher()
        }
    }

    /**
     * Build Js Bundle
     */
    private fun buildJsBundle(): CompletableFuture<Void> {
        val future = CompletableFuture<Void>()
        GradleTaskManager.watchProject(project, object : TaskCallback {
            override fun onSuccess() {
                future.complete(null)
            }

            override fun onFailure() {
                JerryUtils.notifyError("Startup is terminated because the build task failed. Please try again later.")
                future.completeExceptionally(RuntimeException("Build Task failed"))
            }
        })
        return future
    }

    private fun startPreviewManager(): CompletableFuture<Process> {
        val future = CompletableFuture<Process>()
        // Debug mode passes previewerPort, so the previewer uses the port the adapter was given as
        // --debug-port. The third argument here is always false. Run mode uses the other overload
        // with true.
        if (isDebug()) {
            previewManager?.runDebugPreviewer(module, previewerPort, !isDebug(), PreviewManagerCallback(future))
        } else {
            previewManager?.runDebugPreviewer(module, true, PreviewManagerCallback(future))
        }

        return future
    }

    private inner class PreviewManagerCallback(private val future: CompletableFuture<Process>) : TaskDebugCallback() {
        override fun onSuccess() {
            // the launch tells the adapter the mode (noDebug in run mode)
            runCatching { dspClient.initialize().join() }.onFailure { return onFailure() }
            if (isDebug()) {
                previewManager.showDebugPreviewer()
            }

            // process is inherited from TaskDebugCallback, and it may be null, which start handles
            // by skipping console tracing.
            future.complete(process)
        }

        override fun onFailure() {
            JerryUtils.notifyError("Startup is terminated because jerry engine startup failed. Please try again later.")
            future.completeExceptionally(RuntimeException("Startup previewer manager failed."))
        }
    }

    /**
     * Show log information on Console.
     *
     * @param process
     */
    private fun traceConsoleLog(process: Process) {
        // Runs on a pool thread because waitFor and join block until the previewer exits.
        threadPool.execute(Runnable {
            try {
                val errorGobbler = StreamGobbler(process.errorStream, consolePrinter, true)
                val outputGobbler = StreamGobbler(process.inputStream, consolePrinter, false)
                errorGobbler.start()
                outputGobbler.start()
                // Both streams are drained by gobblers started before waitFor, so the child cannot
                // block on a full pipe. Joining after exit waits for the remaining output to reach
                // the console.
                val exitVal = process.waitFor()
                if (exitVal != 0) {
                    LOG.warn("Error exit.")
                }
                outputGobbler.join()
                errorGobbler.join()
            } catch (e: IOException) {
                LOG.error(e)
            } catch (e: InterruptedException) {
                LOG.error(e)
            }
        })
    }

    override fun createLaunchArgument(): Map<String, Any?> {
        val launchArgument = mutableMapOf<String, Any?>(
            "type" to "simulator",
            "request" to "launch",
            "name" to "Launching in simulator",
            "localRoot" to launchParam.localRoot,
            "targetRoot" to launchParam.targetRoot,
            "debugServer" to adapterPort
        )
        // In run mode the map gains noDebug = 1. Debug mode leaves the key out.
        if (!launchParam.isDebug) {
            launchArgument["noDebug"] = 1
        }
        return launchArgument
    }

    override fun dispose() {
        // simulator
        if (!isDebug()) {
            previewManager?.stopDebugPreviewer(module)
            stopJerryAdapter()
            return
        }

        previewManager?.stopDebugPreviewer(module)
        var arguments = DisconnectArguments()
        arguments.restart = false
        arguments.terminateDebuggee = true
        // whenComplete runs on success and on failure, so the adapter is killed only after the
        // disconnect settles, however it ends.
        dspServer.disconnect(arguments).whenComplete { _, _ ->
            stopJerryAdapter()
        }
    }

    private fun stopJerryAdapter() {
        // Kills both the process found listening on adapterPort and the process this launcher
        // started.
        val processId = ShellUtils.getProcessId(adapterPort)
        ShellUtils.killProcess(processId)
        ShellUtils.killProcess(cmdProcessId)
        ProjectManager.getInstance().removeProjectManagerListener(project, myProjectListener)
        // Clears whatever launcher is stored for the project, not only this one.
        JerryLauncherManager.setCurrentLauncher(project, null)
    }

    fun isDebug(): Boolean {
        return launchParam.isDebug
    }

    override fun onError(content: String) {
        // Checks are independent, so one message can trigger several notifications. The spawn case
        // only notifies, while the other two also terminate the run.
        if (content.contains("Simulator error message: Error: spawn")) {
            JerryUtils.notifyError("The Previewer plugin not fully installed. Please verify.")
        }

        if (content.contains("connect ECONNREFUSED")) {
            JerryUtils.notifyError("Jerry Adapter fails to connect to the engine.")
            terminateJerryLauncher()
        }

        if (content.contains("Simulator error message: Error: This socket has been ended by the other party")) {
            JerryUtils.notifyError("Adapter server or engine stopped abnormally.")
            terminateJerryLauncher()
        }
    }

    /**
     * Stops the Gradle watch and, when the console belongs to a process handler, destroys that
     * process on the UI thread. The early return for a terminated or terminating handler makes
     * repeated calls harmless. Other printers only get the watch stopped.
     */
    fun terminateJerryLauncher() {
        GradleTaskManager.terminateWatchTask(project)
        if (consolePrinter is ProcessHandlerConsolePrinter) {
            val handler = consolePrinter.processHandler
            if (handler == null || handler.isProcessTerminated || handler.isProcessTerminating) return
            ApplicationManager.getApplication().invokeLater(Runnable { handler.destroyProcess() })
        }
    }

    private fun terminateWhenSdksUpdate() {
        // The connection lives in the companion object, so each new launcher drops the previous
        // subscription and only the latest one reacts. connect(project) also ends it when the
        // project is disposed.
        messageBusConnection?.disconnect()
        val application = ApplicationManager.getApplication()
        messageBusConnection = application.getMessageBus().connect(project)
        messageBusConnection!!.subscribe(
            PreviewChangeTopic.PREVIEWER_SDK_UPDATE_TOPIC,
            object : PreviewerSdkUpdateListener {
                override fun stopSimulator(param: MutableMap<String, String>) {
                    val instance = RunContentManager.getInstance(project)
                    val allDescriptors = instance.allDescriptors
                    for (descriptor in allDescriptors) {
                        // Every still-running debug or run window matched by help id triggers
                        // termination of this launcher. For the default project the method returns
                        // before STATUS is written.
                        if (descriptor.attachedContent?.helpId?.contains("debugging.DebugWindow") == true
                            || descriptor.attachedContent?.helpId?.contains("ideaInterface.run") == true
                        ) {
                            if (descriptor.processHandler?.isProcessTerminated == false) {
                                if (project.isDefault) {
                                    return
                                }
                                terminateJerryLauncher()
                            }
                        }
                    }
                    // A STATUS already set by the caller is kept. Otherwise success is reported.
                    if (!param.containsKey("STATUS")) {
                        param.put("STATUS", "success")
                    }
                }
            })
    }

    companion object {
        val LOG: Logger = Logger.getInstance(JerryLauncher::class.java)

        private var messageBusConnection: MessageBusConnection? = null

        private const val ADAPTER_CONNECT_ATTEMPTS = 100
    }
}

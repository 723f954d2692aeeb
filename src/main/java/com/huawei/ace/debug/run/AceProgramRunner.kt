/*
 * Launches an app on a device in run or debug mode by choosing a script-engine launcher for the
 * device type and connecting it to the IDE console and debugger. execute first builds the launcher
 * on a background task. Then, on the UI thread, it either just starts the launcher for a run, or
 * opens a debug session backed by the launcher's DAP client and swaps the launch's process handler
 * for the session's handler. A shared console printer follows whichever handler is current, and
 * process listeners dispose the launcher once a run-mode handler has terminated. For non-lite
 * devices, a device disconnect stops the debug session.
 */
package com.huawei.ace.debug.run

import com.android.ddmlib.AndroidDebugBridge
import com.android.ddmlib.AndroidDebugBridge.IDeviceChangeListener
import com.android.ddmlib.IDevice
import com.android.tools.idea.explorer.adbimpl.AdbDeviceFileSystemService
import com.android.tools.idea.fd.InstantRunUtils
import com.android.tools.idea.run.AndroidProcessText
import com.android.tools.idea.run.AndroidSessionInfo
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus
import com.huawei.ace.debug.breakpoint.AceLineBreakpointType
import com.huawei.ace.debug.config.DebugEngine
import com.huawei.ace.lsp.JavaScriptDebuggerEditorsProvider
import com.huawei.dap.ConsolePrinter
import com.huawei.dap.DebugLauncherBase
import com.huawei.dap.ProcessHandlerConsolePrinter
import com.huawei.dap.debug.DAPXDebugProcess
import com.huawei.dap.debug.EditorsProviderFactory
import com.huawei.dap.debug.breakpoints.DAPBreakpointManager
import com.huawei.dap.utils.LogUtil
import com.huawei.ide.jerry.JerryLauncherManager
import com.huawei.ide.qjs.QjsLauncher
import com.huawei.ide.qjs.config.QjsLauncherParam
import com.huawei.ide.v8.V8Launcher
import com.huawei.ide.v8.configuration.V8LauncherParam
import com.intellij.execution.configurations.RunConfigurationBase
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.util.Function
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugProcessStarter
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import com.intellij.xdebugger.impl.XDebugSessionImpl
import java.util.function.Consumer
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

@Suppress("INACCESSIBLE_TYPE")
open class AceProgramRunner(
    val environment: ExecutionEnvironment,
    val module: Module,
    val device: IDevice?,
    val deviceType: String
) {
    private val LOG = Logger.getInstance(AceProgramRunner::class.java)
    /**
     * Set by prepareLauncher on the background task and read later by the termination listener for
     * disposal, so it stays null until preparation finishes.
     */
    var launcher: DebugLauncherBase? = null
    /**
     * Shared across the whole launch: it points at the original process handler first and is moved
     * to the debug session's handler in updateProcessHandler.
     */
    val consolePrinter = ProcessHandlerConsolePrinter()


    /**
     * Adds a listener to the launch's original handler, prepares the launcher asynchronously, and
     * continues on the UI thread once it is ready. A preparation error is logged and passed on
     * through the returned promise.
     */
    fun execute(launchStatus: ProcessHandlerLaunchStatus, packageName: String): Promise<RunContentDescriptor> {
        val promise = AsyncPromise<RunContentDescriptor>()
        val oldProcessHandler = launchStatus.processHandler
        // The original handler gets its own termination listener so that the launcher can be
        // disposed when a run-mode launch ends.
        oldProcessHandler.addProcessListener(AceProcessListener(oldProcessHandler))
        consolePrinter.setProcessHandler(oldProcessHandler)
        val preparePromise = prepareLauncher(consolePrinter, packageName)
        preparePromise.then(Function<DebugLauncherBase, Unit> {
            val application: Application = ApplicationManager.getApplication()
            application.invokeAndWait {
                // Run mode needs no debugger: the launcher's DAP messages are only traced to the
                // console, and the original handler stays in place.
                if (environment.executor is DefaultRunExecutor) {
                    consolePrinter.setProcessHandler(oldProcessHandler)
                    it.dspClient.messageTracer = { message ->
                        LogUtil.printMessage(message, consolePrinter, it)
                    }
                    it.start()
                    return@invokeAndWait
                }
                FileDocumentManager.getInstance().saveAllDocuments()
                // The starter builds a DAPXDebugProcess that talks to the launcher through its DAP
                // client, using the ACE line breakpoint type and JavaScript editors for
                // expressions.
                val session = XDebuggerManager.getInstance(environment.project).startSession(environment,
                    object : XDebugProcessStarter() {
                        override fun start(session: XDebugSession): XDebugProcess {
                            val dspClient = it.dspClient
                            return DAPXDebugProcess(
                                session, dspClient, it,
                                DAPBreakpointManager(AceLineBreakpointType::class.java),
                                object : EditorsProviderFactory {
                                    override fun create(): XDebuggerEditorsProvider {
                                        return JavaScriptDebuggerEditorsProvider()
                                    }
                                }, consolePrinter
                            )
                        }
                    })
                session.setBreakpointMuted(false)
                val xDebugProcess = session.debugProcess
                // The cast holds because the starter above only ever creates a DAPXDebugProcess.
                // The debug process is started before the launcher itself.
                val dapXDebugProcess = xDebugProcess as DAPXDebugProcess
                dapXDebugProcess.start()
                it.start()
                // Lite devices get no ADB listener. For other devices, a disconnect ends the
                // session, and the listener is removed when the session stops so that it does not
                // outlive the session.
                if (!isLiteDevice()) {
                    val myDeviceChangeListener = DeviceChangeListener(session)
                    AndroidDebugBridge.addDeviceChangeListener(myDeviceChangeListener)
                    session.addSessionListener(object : XDebugSessionListener {
                        override fun sessionStopped() {
                            AndroidDebugBridge.removeDeviceChangeListener(myDeviceChangeListener)
                        }
                    })
                }
                // The session's handler can only take over once the session exists. The promise
                // resolves last, with the session's descriptor.
                updateProcessHandler(session, launchStatus, consolePrinter)
                promise.setResult(session.getRunContentDescriptor())
            }
        }).onError(Consumer<Throwable> {
            LOG.error(it.toString())
            promise.setError(it)
        })
        return promise
    }

    /**
     * Builds the launcher inside a background progress task and resolves the promise with it, or
     * rejects the promise with any throwable from the task. JerryScript devices get their launcher
     * from JerryLauncherManager, which is told whether this is a debug launch. V8 and QuickJS
     * launchers need a non-null device and the package name. For example, device type "tv" maps to
     * QUICK_JS and gets a QjsLauncher.
     */
    private fun prepareLauncher(
        consolePrinter: ConsolePrinter,
        packageName: String
    ): Promise<DebugLauncherBase> {
        val promise = AsyncPromise<DebugLauncherBase>()
        ProgressManager.getInstance().run(object : Task.Backgroundable(environment.project, "Preparing launcher…") {
            val engine = DebugEngine.getDebugEngine(deviceType)
            override fun run(indicator: ProgressIndicator) {
                launcher = if (engine == DebugEngine.JERRY_SCRIPT) {
                    JerryLauncherManager.createLauncher(
                        module,
                        (environment.executor is DefaultDebugExecutor),
                        consolePrinter
                    )
                } else if (engine == DebugEngine.V8) {
                    V8Launcher(project, device!!, consolePrinter,
                        V8LauncherParam().resolveModule(module).withPackageName(packageName))
                } else {
                    QjsLauncher(project, device!!, QjsLauncherParam().resolveModule(module).withPackageName(packageName), consolePrinter)
                }
                promise.setResult(launcher)
            }

            override fun onThrowable(error: Throwable) {
                promise.setError(error)
            }
        })
        return promise
    }

    /**
     * Moves the launch from its original process handler to the debug session's handler. The new
     * handler gets a termination listener and is started. It also receives AndroidSessionInfo and
     * becomes both the launch status handler and the console printer's target.
     */
    fun updateProcessHandler(session: XDebugSession,
                             launchStatus: ProcessHandlerLaunchStatus, consolePrinter: ProcessHandlerConsolePrinter
    ) {
        val runContentDescriptor = session.runContentDescriptor
        val newProcessHandler: ProcessHandler? = runContentDescriptor.processHandler
        if (newProcessHandler != null) {
            newProcessHandler.addProcessListener(AceProcessListener(newProcessHandler))
        }
        if (newProcessHandler != null) {
            newProcessHandler.startNotify()
        }
        val oldProcessHandler = launchStatus.processHandler
        // If the old handler carries session info, that info is copied onto the new handler with
        // its descriptor and ids. Otherwise, new info is built from the environment and the
        // session's descriptor.
        val oldInfo = oldProcessHandler.getUserData(AndroidSessionInfo.KEY)
        val newInfo: AndroidSessionInfo
        if (oldInfo != null) {
            newInfo = AndroidSessionInfo(
                newProcessHandler!!,
                oldInfo.descriptor,
                oldInfo.runConfigurationId,
                oldInfo.executorId,
                oldInfo.executorActionName,
                oldInfo.isInstantRun
            )
        } else {
            val runProfile = environment.runProfile
            // A run profile that is not a RunConfigurationBase has no unique id, so -1 is used
            // instead.
            val uniqueId: Int = runProfile.let {
                if (it is RunConfigurationBase<*>) it.uniqueID else -1
            }
            newInfo = AndroidSessionInfo(
                newProcessHandler!!,
                session.runContentDescriptor,
                uniqueId,
                environment.executor.id,
                environment.executor.actionName,
                InstantRunUtils.isInstantRunEnabled(environment)
            )
        }

        newProcessHandler?.putUserData(AndroidSessionInfo.KEY, newInfo)
        launchStatus.processHandler = newProcessHandler!!
        consolePrinter.setProcessHandler(newProcessHandler)
        session.consoleView.attachToProcess(newProcessHandler)
        // The old handler is detached, not destroyed, and any output text it collected is replayed
        // into the new handler.
        oldProcessHandler.detachProcess()
        val oldText = AndroidProcessText.get(oldProcessHandler)
        if (oldText != null) {
            oldText.printTo(newProcessHandler)
        }
        // Only the implementation class exposes showSessionTab, so the tab is shown only for
        // XDebugSessionImpl sessions.
        if (session is XDebugSessionImpl) {
            session.showSessionTab()
        }
    }

    /**
     * These three types are exactly those that DebugEngine maps to JERRY_SCRIPT.
     */
    private fun isLiteDevice(): Boolean {
        return (deviceType == "fitnessWatch") || (deviceType == "liteWearable") || (deviceType == "smartVision")
    }

    /**
     * Stops the bound debug session when ADB reports a disconnect. Connect and change events are
     * only logged.
     */
    class DeviceChangeListener(private val xDebugSession: XDebugSession) : IDeviceChangeListener {
        override fun deviceConnected(device: IDevice) {
            AdbDeviceFileSystemService.LOGGER.info(String.format("Device connected: %s", device))
        }

        override fun deviceDisconnected(device: IDevice) {
            AdbDeviceFileSystemService.LOGGER.info(String.format("Device disconnected: %s", device))
            xDebugSession.stop()
        }

        override fun deviceChanged(device: IDevice, changeMask: Int) {
            AdbDeviceFileSystemService.LOGGER.info(String.format("Device changed: %s", device))
        }
    }

    /**
     * Counts termination events on a single handler. One instance is registered on the original
     * handler and another on the session handler.
     */
    inner class AceProcessListener : ProcessAdapter {
        private var myProcessHandler: ProcessHandler
        private var myTerminationCount = 0

        constructor(handler: ProcessHandler) : super() {
            myProcessHandler = handler
        }

        override fun processTerminated(event: ProcessEvent) {
            processTerminationCallback()
        }

        /**
         * Both the will-terminate callback and the terminated callback feed the same counter.
         */
        override fun processWillTerminate(event: ProcessEvent, willBeDestroyed: Boolean) {
            processTerminationCallback()
        }

        // Acts only once both the will-terminate and the terminated events have arrived
        private fun processTerminationCallback() {
            // For example, will-terminate raises the count to 1 and returns, then terminated
            // raises it to 2 and cleanup runs. Any later event pushes the count past 2 and does
            // nothing.
            ++myTerminationCount
            if (myTerminationCount != 2) {
                return
            }
            // Only run-mode launches dispose the launcher here. In either mode, the listener then
            // unregisters itself from its handler.
            if (environment.executor is DefaultRunExecutor) {
                launcher?.dispose()
            }
            myProcessHandler.removeProcessListener(this)
        }
    }
}

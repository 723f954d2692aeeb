/*
 * Bridges the IDE debugger to a debug-adapter connection. Step, resume, pause and run-to-cursor
 * calls from the IDE become requests on the remote proxy, addressed by the thread id held in the
 * suspend context. start() must be called to attach the message tracer, the event listener and the
 * console. The listener turns stopped events into stack-trace requests that fill the session, and
 * turns terminated events into the end of the session.
 */
package com.huawei.dap.debug

import com.huawei.dap.DebugLauncherBase
import com.huawei.dap.ProcessHandlerConsolePrinter
import com.huawei.dap.debug.breakpoints.BreakpointHandlerProviders
import com.huawei.dap.debug.breakpoints.DAPBreakpointManager
import com.huawei.dap.debug.stackframe.DAPSuspendContext
import com.huawei.dap.debug.stackframe.StackTraceUtil
import com.huawei.dap.utils.LogUtil
import com.intellij.openapi.util.Disposer
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider
import com.intellij.xdebugger.frame.XSuspendContext
import org.eclipse.lsp4j.debug.ContinueArguments
import org.eclipse.lsp4j.debug.NextArguments
import org.eclipse.lsp4j.debug.PauseArguments
import org.eclipse.lsp4j.debug.StackTraceArguments
import org.eclipse.lsp4j.debug.StepInArguments
import org.eclipse.lsp4j.debug.StepOutArguments
import org.eclipse.lsp4j.debug.StoppedEventArguments
import org.eclipse.lsp4j.debug.TerminatedEventArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.eclipse.lsp4j.jsonrpc.messages.Message

open class DAPXDebugProcess(
    val debugSession: XDebugSession,
    val client: DSPClient,
    val disposable: DebugLauncherBase,
    val handlerProvider: BreakpointHandlerProviders,
    val editorsProviderFactory: EditorsProviderFactory,
    val consolePrinter: ProcessHandlerConsolePrinter? = null
) : XDebugProcess(debugSession) {

    /**
     * Looked up through the client's launcher on every access rather than cached.
     */
    val remoteProxy: IDebugProtocolServer
        get() = client.debugProtocolLauncher.remoteProxy

    override fun getEditorsProvider(): XDebuggerEditorsProvider {
        return editorsProviderFactory.create()
    }

    override fun getBreakpointHandlers(): Array<XBreakpointHandler<*>> {
        return handlerProvider.getBreakpointHandlers(client, debugSession.project, debugSession)
    }

    override fun startStepOver(context: XSuspendContext?) {
        // A null context throws IllegalArgumentException, and a context of another type fails the
        // cast. Step-in, step-out and resume behave the same way.
        requireNotNull(context)
        remoteProxy.next(NextArguments().apply { threadId = (context as DAPSuspendContext).threadId })
    }

    override fun startStepInto(context: XSuspendContext?) {
        requireNotNull(context)
        remoteProxy.stepIn(StepInArguments().apply { threadId = (context as DAPSuspendContext).threadId })
    }

    override fun startStepOut(context: XSuspendContext?) {
        requireNotNull(context)
        remoteProxy.stepOut(StepOutArguments().apply { threadId = (context as DAPSuspendContext).threadId })
    }

    override fun runToPosition(position: XSourcePosition, context: XSuspendContext?) {
        // Run-to-cursor sets a temporary breakpoint through the first generic line handler. If no
        // such handler is registered, indexing the empty list throws.
        val handler = breakpointHandlers
                .filterIsInstance<DAPBreakpointManager.GenericLineBreakpointHandler>()[0]
        val threadId = (context as DAPSuspendContext).threadId
        handler.setTempBreakpoint(position, threadId)
    }

    override fun resume(context: XSuspendContext?) {
        requireNotNull(context)
        remoteProxy.continue_(ContinueArguments().apply { threadId = (context as DAPSuspendContext).threadId })
    }

    override fun startPausing() {
        // Pauses thread id 1 regardless of any context, and a failed request is swallowed by
        // mapping it to null.
        remoteProxy.pause(PauseArguments().apply { threadId = 1 })
                .exceptionally {
                    null as Void?
                }
    }

    override fun stop() {
        // Stopping disposes the launcher object.
        Disposer.dispose(disposable)
    }

    fun start() {
        // Protocol messages are printed to the console only when a printer was supplied.
        client.messageTracer = { message: Message ->
            if (consolePrinter != null) {
                LogUtil.printMessage(message, consolePrinter, disposable)
            }
        }
        client.addListener(MyIDPClientAdapter())
        debugSession.consoleView.attachToProcess(processHandler)
        if (consolePrinter != null) {
            consolePrinter.setProcessHandler(processHandler)
        }
    }

    inner class MyIDPClientAdapter : IDebugProtocolClient {

        override fun stopped(args: StoppedEventArguments) {
            val reason = args.reason
            // Stops whose reason ends in "entry" are ignored, so no frames are fetched for them.
            if (reason.endsWith("entry")) {
                return
            }

            // Requests at most 20 frames for the stopped thread, starting from the top frame.
            val stackTraceArguments = StackTraceArguments()
                    .apply {
                        startFrame = 0
                        levels = 20
                        threadId = args.threadId
                    }
            // Runs asynchronously: the frames are set on the session only once the response
            // arrives.
            remoteProxy.stackTrace(stackTraceArguments).thenAccept { stackTraceResp ->
                val threadContext = ThreadContext(args.threadId)
                StackTraceUtil.setStackTrace(session, remoteProxy, stackTraceResp, threadContext)
            }
        }

        override fun terminated(args: TerminatedEventArguments?) {
            session.stop()
        }
    }
}

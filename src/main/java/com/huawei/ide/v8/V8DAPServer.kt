/*
 * Connects a Debug Adapter Protocol client to a V8 inspector over the Chrome DevTools Protocol.
 * start registers a DevTools event handler, builds the path and source-map transformers, the
 * breakpoint manager, stack frames and variables manager, then enables the inspector domains and
 * lets a waiting target run. DAP requests become debugger or runtime commands, most wrapped in
 * dispatcher.dispatch, and failures go through Helper.checkException. Paused events fill
 * currentPauseNotification, which stackTrace, scopes and doEvaluate read, while expectStopReason,
 * set by step and pause requests, labels the next stop. Breakpoints sent before the client's line
 * -1 marker are collected, and the target resumes once all of them are answered.
 */
package com.huawei.ide.v8

import com.github.kklisura.cdt.protocol.events.console.MessageAdded
import com.github.kklisura.cdt.protocol.events.debugger.Paused
import com.github.kklisura.cdt.protocol.events.debugger.PausedReason
import com.github.kklisura.cdt.protocol.events.debugger.ScriptParsed
import com.github.kklisura.cdt.protocol.types.debugger.CallFrame
import com.github.kklisura.cdt.protocol.types.debugger.EvaluateOnCallFrame
import com.github.kklisura.cdt.protocol.types.debugger.SetPauseOnExceptionsState
import com.github.kklisura.cdt.protocol.types.runtime.Evaluate
import com.github.kklisura.cdt.services.exceptions.ChromeDevToolsInvocationException
import com.github.kklisura.cdt.services.exceptions.WebSocketServiceException
import com.huawei.dap.ConsolePrinter
import com.huawei.dap.connect.TcpDAPServer
import com.huawei.ide.bridge.DevtoolsEventSubject
import com.huawei.ide.cdp.DevToolsServiceWrapper
import com.huawei.ide.extensions.EvaluateOnCallFrameRequest
import com.huawei.ide.extensions.RuntimeEvaluateRequest
import com.huawei.ide.extensions.evaluate
import com.huawei.ide.extensions.evaluateOnCallFrame
import com.huawei.ide.v8.breakpoints.V8BreakpointManager
import com.huawei.ide.v8.configuration.V8LauncherParam
import com.huawei.sourcemap.PathTransformer
import com.huawei.sourcemap.SourceMapTransformer
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicReference
import org.eclipse.lsp4j.debug.Capabilities
import org.eclipse.lsp4j.debug.ConfigurationDoneArguments
import org.eclipse.lsp4j.debug.ContinueArguments
import org.eclipse.lsp4j.debug.ContinueResponse
import org.eclipse.lsp4j.debug.EvaluateArguments
import org.eclipse.lsp4j.debug.EvaluateResponse
import org.eclipse.lsp4j.debug.ExceptionBreakpointsFilter
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.NextArguments
import org.eclipse.lsp4j.debug.PauseArguments
import org.eclipse.lsp4j.debug.ScopesArguments
import org.eclipse.lsp4j.debug.ScopesResponse
import org.eclipse.lsp4j.debug.SetBreakpointsArguments
import org.eclipse.lsp4j.debug.SetBreakpointsResponse
import org.eclipse.lsp4j.debug.StackTraceArguments
import org.eclipse.lsp4j.debug.StackTraceResponse
import org.eclipse.lsp4j.debug.StepInArguments
import org.eclipse.lsp4j.debug.StepOutArguments
import org.eclipse.lsp4j.debug.StoppedEventArguments
import org.eclipse.lsp4j.debug.TerminatedEventArguments
import org.eclipse.lsp4j.debug.VariablesArguments
import org.eclipse.lsp4j.debug.VariablesResponse
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient

/**
 * start must run before any request that touches the lateinit fields (serviceWrapper,
 * breakpointManager, variablesManager, stackFrames, pathTransformer); otherwise Kotlin throws
 * UninitializedPropertyAccessException.
 */
class V8DAPServer(
    val project: Project,
    val launchParam: V8LauncherParam,
    val consolePrinter: ConsolePrinter
) : TcpDAPServer(), Disposable {
    /**
     * False while breakpoint requests still belong to the initial configuration batch. It becomes
     * true on the line -1 marker and false again once an "entry" stop is pending. It is volatile
     * so writes are visible across threads.
     */
    @Volatile
    private var initialized = false

    /**
     * Holds the futures of setBreakpoints calls made while not initialized. Each is stored with
     * exceptionally { null }, so a failed request cannot keep the later allOf from completing.
     */
    internal var initializedBreakpointFutures: MutableList<CompletableFuture<SetBreakpointsResponse>> = ArrayList()

    /**
     * The same dispatcher instance is handed to the breakpoint manager and variables manager, so
     * their work and the requests here share it.
     */
    private val dispatcher = DispatcherImpl()

    lateinit var serviceWrapper: DevToolsServiceWrapper
    lateinit var breakpointManager: V8BreakpointManager

    val scriptContainer = ScriptContainer()

    lateinit var variablesManager: VariablesManager

    lateinit var stackFrames: StackFrames

    /**
     * Stays null unless launchParam.useSourceMap is set; the null is then passed on to
     * PathTransformer, V8BreakpointManager and StackFrames.
     */
    var sourceMapTransformer: SourceMapTransformer? = null

    lateinit var pathTransformer: PathTransformer

    /**
     * Valid only after TcpDAPServer has set up its launcher; the cast fails if the proxy does not
     * implement IDebugProtocolClient.
     */
    val remoteProxy: IDebugProtocolClient
        get() = launcher.remoteProxy as IDebugProtocolClient

    /**
     * The service wrapper is registered as a child of this object through Disposer, so disposing
     * the server also disposes the wrapper, after this socket close runs.
     */
    override fun dispose() {
        dspServerSocket.close()
    }

    /**
     * initDevtools runs last so that every collaborator the event handler uses is assigned before
     * the debugger domain is enabled and starts sending events.
     */
    fun start(serviceWrapper: DevToolsServiceWrapper) {
        val debuggingDomainEventHandler = MyDevtoolsEventHandler()
        serviceWrapper.listenToDevtoolsEvent(debuggingDomainEventHandler)
        this.serviceWrapper = serviceWrapper
        Disposer.register(this, this.serviceWrapper)

        // The transformer's init() is called once here, before anything that receives it is built.
        if (launchParam.useSourceMap) {
            sourceMapTransformer = SourceMapTransformer(
                launchParam.sourceRoot,
                launchParam.outputRoot
            ).apply { init() }
        }

        pathTransformer = PathTransformer(
            launchParam.outputRoot,
            launchParam.sourceRoot,
            launchParam.remoteRoot,
            sourceMapTransformer
        )

        breakpointManager = V8BreakpointManager(
            this.serviceWrapper,
            dispatcher,
            scriptContainer,
            pathTransformer,
            sourceMapTransformer,
            launchParam.lineOffset,
            project
        )

        stackFrames = StackFrames(pathTransformer, sourceMapTransformer, launchParam.lineOffset)

        variablesManager = VariablesManager(this.serviceWrapper, dispatcher)

        // continuous initialization v8 inspector
        initDevtools()
    }

    /**
     * The settings are applied first, and runIfWaitingForDebugger comes last, so they are already
     * in effect when a target held at startup begins running.
     */
    private fun initDevtools() {
        val service = serviceWrapper.service
        service.console.enable()
        service.runtime.enable()
        service.profiler.enable()
        // enable debugging domain
        service.debugger.enable(1.0E7)
        // set debug pause exception type
        service.debugger.setPauseOnExceptions(SetPauseOnExceptionsState.NONE)
        // set async call max stack depth
        service.debugger.setAsyncCallStackDepth(32)
        // set blackbox patterns
        service.debugger.setBlackboxPatterns(Collections.emptyList())
        service.runtime.runIfWaitingForDebugger()
    }

    /**
     * Arguments are ignored; every client gets the shared V8CAPABILITIES object.
     */
    override fun initialize(args: InitializeRequestArguments?): CompletableFuture<Capabilities> {
        return CompletableFuture.completedFuture(V8CAPABILITIES)
            .exceptionally { th ->
                Helper.checkException(th, this)
                null
            }
    }

    /**
     * Both launch and configurationDone complete at once; the real setup happens in start.
     */
    override fun launch(args: MutableMap<String, Any>): CompletableFuture<Void> {
        return CompletableFuture.completedFuture(null)
    }

    /**
     * A pending "entry" expectation means the target stopped at start. The first breakpoint
     * request after that clears it and puts the server back into collecting mode.
     */
    override fun setBreakpoints(args: SetBreakpointsArguments): CompletableFuture<SetBreakpointsResponse> {
        if (expectStopReason == "entry") {
            expectStopReason = null
            initialized = false
        }
        val lines = args.lines
        if (lines.size == 1) {
            val line: Int? = lines[0]
            // A single line of -1 is a marker, not a real breakpoint. For example, lines [-1] sets
            // initialized, waits on every collected future, and then resumes the debugger.
            if (line == -1) {
                initialized = true
                // resume runs only after every collected future is done. Because the stored copies
                // swallow errors, join returns null for a failed one and resume still happens.
                CompletableFuture.allOf(
                    *initializedBreakpointFutures.toTypedArray()
                ).thenAccept { _Void: Void? ->
                    for (future in initializedBreakpointFutures) {
                        future.join()
                    }
                    serviceWrapper.getDebugger().resume()
                }
                // The marker request gets an empty response and does not go to the breakpoint
                // manager.
                return CompletableFuture.completedFuture<SetBreakpointsResponse>(
                    SetBreakpointsResponse()
                )
                    .exceptionally { th ->
                        Helper.checkException(th, this)
                        null
                    }
            }
        }

        // While collecting, the caller gets the raw future, so failures reach the client
        // unhandled. Only the stored copy is made failure-proof.
        if (!initialized) {
            val future: CompletableFuture<SetBreakpointsResponse> =
                this.breakpointManager.setBreakpoints(args)
            this.initializedBreakpointFutures.add(future.exceptionally { null })
            return future
        } else {
            return this.breakpointManager.setBreakpoints(args)
                .exceptionally { th ->
                    Helper.checkException(th, this)
                    null
                }
        }
    }

    override fun configurationDone(args: ConfigurationDoneArguments?): CompletableFuture<Void> {
        return CompletableFuture.completedFuture(null)
    }

    /**
     * resume does not clear currentPauseNotification, so a stackTrace after continuing still reads
     * the last stop.
     */
    override fun continue_(args: ContinueArguments): CompletableFuture<ContinueResponse> {
        return dispatcher.dispatch<ContinueResponse> {
            serviceWrapper.getDebugger().resume()
            ContinueResponse()
        }
            .exceptionally { th ->
                Helper.checkException(th, this)
                null
            }
    }

    /**
     * expectStopReason is set before stepOver so the Paused event that follows, if no breakpoint
     * is hit, is reported with reason "step". exceptionally yields Unit from checkException, and
     * thenCompose maps it to a null Void.
     */
    override fun next(args: NextArguments): CompletableFuture<Void> {
        return dispatcher.dispatch<Unit> {
            expectStopReason = "step"
            serviceWrapper.getDebugger().stepOver()
        }.exceptionally { th ->
            Helper.checkException(th, this)
        }.thenCompose { _: Unit? ->
            CompletableFuture.completedFuture<Void>(null)
        }
    }

    override fun stepIn(args: StepInArguments?): CompletableFuture<Void> {
        return dispatcher.dispatch<Unit> {
            expectStopReason = "step"
            serviceWrapper.getDebugger().stepInto()
        }.exceptionally { th ->
            Helper.checkException(th, this)
        }.thenCompose { _: Unit? ->
            CompletableFuture.completedFuture<Void>(null)
        }
    }

    override fun stepOut(args: StepOutArguments): CompletableFuture<Void> {
        return dispatcher.dispatch<Unit> {
            expectStopReason = "step"
            serviceWrapper.getDebugger().stepOut()
        }.exceptionally { th ->
            Helper.checkException(th, this)
        }.thenCompose { _: Unit? ->
            CompletableFuture.completedFuture<Void>(null)
        }
    }

    /**
     * Before any reported stop there is no pause data, so an empty StackTraceResponse is returned.
     */
    override fun stackTrace(args: StackTraceArguments): CompletableFuture<StackTraceResponse> {
        val response =
            if (currentPauseNotification != null) stackFrames.getStackTrace(
                args,
                scriptContainer,
                currentPauseNotification!!
            ) else StackTraceResponse()
        return CompletableFuture.completedFuture<StackTraceResponse>(response)
            .exceptionally { th ->
                Helper.checkException(th, this)
                null
            }
    }

    /**
     * Without a current pause this returns an empty ScopesResponse; otherwise the scopes come from
     * the stored Paused event.
     */
    override fun scopes(args: ScopesArguments): CompletableFuture<ScopesResponse> {
        val res =
            if (currentPauseNotification != null) stackFrames.getScopes(
                args,
                scriptContainer,
                variablesManager,
                currentPauseNotification!!
            ) else
                ScopesResponse()
        return CompletableFuture.completedFuture<ScopesResponse>(res)
            .exceptionally { th ->
                Helper.checkException(th, this)
                null
            }
    }

    /**
     * Variable lookup is entirely delegated; only failures are handled here.
     */
    override fun variables(args: VariablesArguments): CompletableFuture<VariablesResponse> {
        return variablesManager.getVariables(args)
            .exceptionally { th ->
                Helper.checkException(th, this)
                null
            }
    }

    /**
     * An expression like "{a:1}" is rewritten to "({a:1})" so JavaScript parses it as an object
     * literal instead of a block statement. hasException is captured by the lambda and read by
     * VariableToEvaluateResponse to mark the result.
     */
    override fun evaluate(args: EvaluateArguments): CompletableFuture<EvaluateResponse> {
        if (args.expression.startsWith("{")) {
            if (args.expression.endsWith("}")) {
                args.expression = "(" + args.expression + ")"
            }
        }

        val hasException: AtomicReference<Boolean?> = AtomicReference()
        hasException.set(false)

        return doEvaluate(args.expression, args.frameId)
            .thenCompose { frame: EvaluateOnCallFrame? ->
                if (frame!!.exceptionDetails != null) {
                    hasException.set(true)
                }

                variablesManager.remoteObjectToVariable(args.expression, frame.result)
            }
            .thenApply(VariableToEvaluateResponse(hasException))
            .exceptionally { th ->
                Helper.checkException(th, this)
                null
            }
    }

    /**
     * With a frameId and a current pause, the expression is evaluated on that call frame.
     * Otherwise it goes to the global Runtime.evaluate, whose result is converted with
     * EvaluateToEvaluateOnCallFrame so both paths return the same type.
     */
    fun doEvaluate(
        expression: String,
        frameId: Int? = null,
        extraArgs: Any? = null
    ): CompletableFuture<EvaluateOnCallFrame> {
        if (frameId != null && this.currentPauseNotification != null) {
            val callFrame: CallFrame? = stackFrames.getFrame(
                frameId, this.currentPauseNotification!!
            )
            // A frameId that does not match a frame of the current pause completes with null
            // instead of falling back to global evaluation.
            if (callFrame == null) {
                return CompletableFuture.completedFuture(null)
            }
            return this.dispatcher.dispatch<EvaluateOnCallFrame> {
                val debug = serviceWrapper.getDebugger()
                val oncallFrameReq = EvaluateOnCallFrameRequest().apply {
                    callFrameId = callFrame.callFrameId
                    this.expression = expression
                    silent = true
                    includeCommandLineAPI = true
                    objectGroup = "console"
                }
                debug.evaluateOnCallFrame(oncallFrameReq)
            }
                .exceptionally { th ->
                    Helper.checkException(th, this)
                    null
                }
        }

        return dispatcher.dispatch<Evaluate> {
            val runtime = serviceWrapper.getRuntime()
            val evaluateReq = RuntimeEvaluateRequest().apply {
                this.expression = expression
                silent = true
                includeCommandLineApi = true
                objectGroup = "console"
                userGesture = true
            }
            runtime.evaluate(evaluateReq)
        }.thenApply(EvaluateToEvaluateOnCallFrame).exceptionally { th ->
            Helper.checkException(th, this)
            null
        }
    }

    /**
     * The resulting Paused event has no hit breakpoints, so onPaused reports it with reason
     * "pause" taken from expectStopReason.
     */
    override fun pause(args: PauseArguments): CompletableFuture<Void> {
        return dispatcher.dispatch<Unit> {
            expectStopReason = "pause"
            serviceWrapper.getDebugger().pause()
        }.exceptionally { th ->
            Helper.checkException(th, this)
        }.thenCompose { _: Unit? ->
            CompletableFuture.completedFuture<Void>(null)
        }
    }

    /**
     * The last Paused event forwarded to the client. The break-on-start path does not update it.
     */
    var currentPauseNotification: Paused? = null
    /**
     * Set to "step", "pause" or "entry" in this class. onPaused clears it except on the entry
     * path, and setBreakpoints clears an "entry" value.
     */
    @Volatile
    private var expectStopReason: String? = null

    private object Helper {
        /**
         * Future failures usually arrive wrapped, so the cause is inspected. A DevTools invocation
         * failure caused by the WebSocket service sends a terminated event to the client; any
         * other failure has its message printed to stderr.
         */
        fun checkException(th: Throwable, server: V8DAPServer) {
            if (th.cause is ChromeDevToolsInvocationException
            ) {
                val exception = th.cause as ChromeDevToolsInvocationException
                if (exception.cause is WebSocketServiceException) {
                    server.remoteProxy.terminated(
                        TerminatedEventArguments()
                    )
                } else {
                    printError(th.cause!!, server.consolePrinter)
                }
            } else {
                printError(th.cause ?: th, server.consolePrinter)
            }
        }

        /**
         * Posts an IDE error balloon through the notification bus.
         */
        fun notifyError(content: String) {
            Notifications.Bus.notify(
                Notification("ACE Debug", "ACE Debug", content, NotificationType.ERROR)
            )
        }

        /**
         * Throwables with a null message print nothing.
         */
        fun printError(th: Throwable, consolePrinter: ConsolePrinter) {
            val stderr = th.message
            if (stderr != null) {
                consolePrinter.stderr(stderr)
            }
        }
    }

    /**
     * Receives DevTools events after start registers it and turns them into DAP events and console
     * output.
     */
    private inner class MyDevtoolsEventHandler : DevtoolsEventSubject {
        /**
         * Variable and stack-frame caches are reset on every stop, before the client is told, so
         * references from the previous stop are dropped.
         */
        override fun onPaused(paused: Paused) {
            val event = StoppedEventArguments().apply {
                threadId = DEVTOOLS_THREAD_ID
            }
            variablesManager.onPaused()
            stackFrames.reset()
            // A null reason is treated as the break-on-start stop. The client gets reason
            // "v8_entry" after a one-second sleep, and expectStopReason becomes "entry" so the
            // next setBreakpoints starts a new collecting phase.
            if (paused.reason == null) { // "Break on start": the served client has no BREAK_ON_START
                Thread.sleep(1000)
                remoteProxy.stopped(StoppedEventArguments().apply {
                    reason = "v8_entry"
                })
                expectStopReason = "entry"
                return
            } else if (paused.reason === PausedReason.EXCEPTION) {
                event.reason = "exception"
                // Only the presence of the "uncaught" key is checked, not its value.
                if (paused.data != null) {
                    event.description = if (paused.data.containsKey("uncaught")) {
                        "Paused on uncaught exception"
                    } else {
                        "Paused on caught exception"
                    }
                } else {
                    event.description = "Paused on exception"
                }
                currentPauseNotification = paused
                remoteProxy.stopped(event)
            } else if (paused.reason === PausedReason.PROMISE_REJECTION) {
                event.reason = "promise_rejection"
                event.description = "Paused on promise rejection"
                currentPauseNotification = paused
                remoteProxy.stopped(event)
            } else {
                // Hit breakpoints take precedence over an expected step, so a step that lands on a
                // breakpoint is reported as "breakpoint".
                if (paused.hitBreakpoints != null && paused.hitBreakpoints.size > 0) {
                    event.reason = "breakpoint"
                    event.description = "Paused on breakpoint"
                    currentPauseNotification = paused
                    remoteProxy.stopped(event)
                } else if (expectStopReason != null) {
                    event.reason = expectStopReason
                    event.description = "Paused on step"
                    currentPauseNotification = paused
                    remoteProxy.stopped(event)
                } else {
                    event.reason = "pause"
                    event.description = "Paused"
                    currentPauseNotification = paused
                    remoteProxy.stopped(event)
                }
            }
            // Cleared so that a later, unrequested pause is reported as a plain "pause".
            expectStopReason = null
        }

        /**
         * Scripts with an empty URL are skipped. For the others, the source is fetched and stored
         * under the output path resolved from the remote URL, which breakpoints and stack frames
         * later look up in scriptContainer.
         */
        override fun onScriptParsed(scriptParsed: ScriptParsed) {
            if (scriptParsed.url == "") {
                return
            }

            val content = serviceWrapper.getDebugger().getScriptSource(scriptParsed.scriptId)
            scriptContainer.add(
                scriptParsed,
                pathTransformer.resolveRemoteToOutput(scriptParsed.url),
                content
            )

            consolePrinter.stdout(
                "Loaded and parsed script " + scriptParsed.url
                        + " (length: " + scriptParsed.length + ")."
            )
        }

        /**
         * Console API messages go to the printer's stdout with a fixed prefix.
         */
        override fun onMessageAdded(messageAdded: MessageAdded) {
            consolePrinter.stdout(
                "from console: " + messageAdded.message.text
            )
        }
    }

    companion object {
        /**
         * Every stopped event uses this one thread id.
         */
        private const val DEVTOOLS_THREAD_ID = 1

        /**
         * The capabilities returned by initialize. Both exception filters default to off, matching
         * the NONE pause-on-exceptions state set in initDevtools.
         */
        val V8CAPABILITIES: Capabilities = Capabilities().apply {
            supportsConfigurationDoneRequest = true
            supportsSetVariable = true
            supportsConditionalBreakpoints = true
            supportsCompletionsRequest = true
            supportsHitConditionalBreakpoints = true
            supportsRestartFrame = true
            supportsExceptionInfoRequest = true
            supportsDelayedStackTraceLoading = true
            supportsValueFormattingOptions = true
            supportsEvaluateForHovers = false
            supportsLoadedSourcesRequest = true
            setSupportsBreakpointLocationsRequest(true)
            exceptionBreakpointFilters = arrayOf(
                ExceptionBreakpointsFilter().apply {
                    label = "All Exceptions"
                    filter = "all"
                    default_ = false
                },
                ExceptionBreakpointsFilter().apply {
                    label = "Uncaught Exceptions"
                    filter = "uncaught"
                    default_ = false
                })
        }
    }
}

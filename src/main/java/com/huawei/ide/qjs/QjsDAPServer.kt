package com.huawei.ide.qjs

import com.huawei.dap.connect.TcpDAPServer
import com.huawei.ide.cdp.BreakpointsMessage
import com.huawei.ide.cdp.EventMessage
import com.huawei.ide.cdp.QjsMessage
import com.huawei.ide.cdp.QjsMessageReceiver
import com.huawei.ide.cdp.QjsMessageWrapper
import com.huawei.ide.cdp.QjsServiceWrapper
import com.huawei.ide.cdp.RequestMessage
import com.huawei.ide.cdp.entity.QjsEvaluateResult
import com.huawei.ide.cdp.entity.QjsScopes
import com.huawei.ide.cdp.entity.QjsStackFrame
import com.huawei.ide.cdp.entity.QjsVariable
import com.huawei.ide.qjs.bridge.TransformFactory
import com.huawei.ide.qjs.bridge.VariableNameResolverImpl
import com.huawei.ide.qjs.config.QjsLauncherParam
import com.huawei.ide.util.QjsPath
import com.huawei.ide.util.QjsRequestSequence
import com.huawei.ide.util.QjsUtils
import com.huawei.sourcemap.GeneratedPositionSearchParam
import com.huawei.sourcemap.PathTransformer
import com.huawei.sourcemap.SourceMapTransformer
import com.huawei.sourcemap.util.Utils
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CompletableFuture
import org.eclipse.lsp4j.debug.Capabilities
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
 * QuickJS-Debug Adapter Protocol Server
 */
class QjsDAPServer(private val launcherParam: QjsLauncherParam) :
    TcpDAPServer(),
    Disposable {
    var sourceMapTransformer: SourceMapTransformer
    private var pathTransformer: PathTransformer
    private var transformFactory: TransformFactory
    private lateinit var serviceWrapper: QjsServiceWrapper
    private val seqProducer = QjsRequestSequence()

    init {
        sourceMapTransformer = SourceMapTransformer(launcherParam.sourceRoot, launcherParam.outputRoot).also {
            it.init()
        }
        pathTransformer = PathTransformer(
            launcherParam.sourceRoot,
            launcherParam.outputRoot,
            "default",
            sourceMapTransformer,
        )

        transformFactory = TransformFactory(VariableNameResolverImpl(), sourceMapTransformer)
    }

    companion object {
        val QJS_CAPABILITIES = Capabilities().apply {
            supportsEvaluateForHovers = true
            val filter = ExceptionBreakpointsFilter()
            filter.label = "All Exceptions"
            filter.filter = "exceptions"
            exceptionBreakpointFilters = arrayOf(filter)
            supportsCompletionsRequest = true
            completionTriggerCharacters = arrayOf(".", "[")
            supportsConfigurationDoneRequest = true
            supportsTerminateRequest = true
        }
    }

    fun start(serviceWrapper: QjsServiceWrapper) {
        serviceWrapper.listenToQuickJsEvent(QjsEventHandler())
        this.serviceWrapper = serviceWrapper
        Disposer.register(this, this.serviceWrapper)
    }

    /**
     * The [initialize] request is sent as the first request from the client to the debug adapter
     * in order to configure it with client capabilities and to retrieve capabilities from the debug adapter.
     */
    override fun initialize(args: InitializeRequestArguments?): CompletableFuture<Capabilities> {
        val capabilities: Capabilities = QJS_CAPABILITIES
        return CompletableFuture.completedFuture(capabilities)
    }

    override fun launch(args: MutableMap<String, Any>?): CompletableFuture<Void> {
        return CompletableFuture.completedFuture(null)
    }

    /**
     * Client clear and resend all the breakpoints in one file (identified by path) each time,
     * if any one of add, delete, update breakpoints happen in this file.
     * A single line of -1 turns on stopping on exceptions instead.
     */
    override fun setBreakpoints(args: SetBreakpointsArguments): CompletableFuture<SetBreakpointsResponse> {
        if (args.lines.size == 1 && args.lines[0] == -1) {
            serviceWrapper.send(QjsMessageWrapper.STOP_ON_EXCEPTION_MESSAGE)
            serviceWrapper.send(QjsMessageWrapper.CONTINUE_MESSAGE)
        } else {
            doSetBreakpoints(args)
        }
        return CompletableFuture.completedFuture(null)
    }

    private fun doSetBreakpoints(args: SetBreakpointsArguments) {
        if (args.source == null) {
            return
        }
        if (launcherParam.useSourceMap) {
            val sourceUrl = Utils.pathToFileUrl(args.source.path)
            val sourceMapInfo = pathTransformer.resolveSourceToSourceMapInfo(sourceUrl)
            val outputPath = sourceMapInfo?.bundleUrl
            val index = sourceMapInfo?.index
            if (outputPath != null && index != null) {
                val breakpoints = args.breakpoints.filter { bp ->
                    val searchParam = GeneratedPositionSearchParam(bp.line, bp.column)
                    val posResult = sourceMapTransformer.resolveSourceLocationToGenerate(
                        outputPath,
                        index,
                        searchParam,
                    )
                    if (posResult != null) {
                        bp.line = searchParam.adjustPolicy.adjustBackLine(posResult.generatedLine) +
                            launcherParam.lineOffset
                        bp.column = searchParam.adjustPolicy.adjustBackLine(posResult.generatedColumn)
                    }
                    posResult != null
                }.toTypedArray()
                val breakpointsMessage = BreakpointsMessage(
                    QjsPath.getRelativePath(outputPath, launcherParam.outputRoot),
                    breakpoints,
                )
                serviceWrapper.send(QjsMessageWrapper.create(breakpointsMessage))
            } else {
                QjsUtils.notifyError("Unable to find the mapping js bundle.")
            }
        } else {
            val bundlePath = QjsPath.getRelativePath(args.source.path, launcherParam.outputRoot)
            serviceWrapper.send(
                QjsMessageWrapper.create(
                    BreakpointsMessage(bundlePath, args.breakpoints),
                ),
            )
        }
    }

    /**
     * Returns a stack trace for the thread specified by the >threadId< argument.
     */
    override fun stackTrace(args: StackTraceArguments): CompletableFuture<StackTraceResponse> {
        val requestSeq = seqProducer.incrementAndGet()
        val request = RequestMessage(requestSeq, "stackTrace", args)
        return serviceWrapper.sendAsync(request, args.threadId).thenCompose { response ->
            val stackTraceResponse = transformFactory.createStackTraceResponse(
                response.rawBody as Array<QjsStackFrame>,
                launcherParam.lineOffset,
            )
            CompletableFuture.completedFuture(stackTraceResponse)
        }
    }

    /**
     * Returns the variable scopes of the given stack frame.
     */
    override fun scopes(args: ScopesArguments): CompletableFuture<ScopesResponse> {
        val requestSeq = seqProducer.incrementAndGet()
        val request = RequestMessage(requestSeq, "scopes", args)
        return serviceWrapper.sendAsync(request, null).thenCompose { response ->
            val scopeResponse =
                transformFactory.createScopesResponse(response.rawBody as Array<QjsScopes>)
            CompletableFuture.completedFuture(scopeResponse)
        }
    }

    /**
     * Retrieves all child variables for the given variable reference.
     */
    override fun variables(args: VariablesArguments): CompletableFuture<VariablesResponse> {
        val requestSeq = seqProducer.incrementAndGet()
        val request = RequestMessage(requestSeq, "variables", args)
        return serviceWrapper.sendAsync(request, null).thenCompose { response ->
            val variablesResponse =
                transformFactory.createVariablesResponse(response.rawBody as Array<QjsVariable>)
            CompletableFuture.completedFuture(variablesResponse)
        }
    }

    /**
     * Evaluates the given expression in the context of the top most stack frame.
     * The expression has access to any variables and arguments that are in scope.
     */
    override fun evaluate(args: EvaluateArguments): CompletableFuture<EvaluateResponse> {
        val requestSeq = seqProducer.incrementAndGet()
        val request = RequestMessage(requestSeq, "evaluate", args)
        return serviceWrapper.sendAsync(request, null).thenCompose { response ->
            val evaluateResponse =
                transformFactory.createEvaluateResponse(response.rawBody as QjsEvaluateResult)
            CompletableFuture.completedFuture(evaluateResponse)
        }
    }

    /**
     * The request resumes execution of all threads. If the debug adapter supports single thread
     * execution see capability ‘supportsSingleThreadExecutionRequests’, setting the optional
     * argument ‘singleThread’ to true resumes only the specified thread.
     * If not all threads were resumed the hidden argument ‘allThreadsContinued’ of the response
     * can be set to false to indicate this.
     */
    override fun continue_(args: ContinueArguments): CompletableFuture<ContinueResponse> {
        val requestSeq = seqProducer.incrementAndGet()
        val request = RequestMessage(requestSeq, "continue", args)
        return serviceWrapper.sendAsync(request, args.threadId)
            .thenCompose {
                CompletableFuture.completedFuture(ContinueResponse())
            }
    }

    /**
     * The request executes one step (in the given granularity) for the specified thread and allows
     * all other threads to run. The debug adapter first send the response and then a ‘stopped’ event
     * (with reason ‘step’) after the step has completed. If there are multiple threads suspended,
     * the debug adapter is free to do the stepping for each thread or only for the thread indicated
     * by ‘threadId’ (this is debug adapter specific).
     */
    override fun next(args: NextArguments): CompletableFuture<Void> {
        val requestSeq = seqProducer.incrementAndGet()
        val request = RequestMessage(requestSeq, "next", args)
        return serviceWrapper.sendAsync(request, args.threadId)
            .thenCompose {
                CompletableFuture.completedFuture<Void>(null)
            }
    }

    /**
     * The request resumes the given thread to step into a function/method and allows all other
     * threads to run. The debug adapter first send the response and then a ‘stopped’ event (with
     * reason ‘step’) after the step has completed.
     * If there are multiple threads suspended, the debug adapter is free to do the stepping for
     * each thread or only for the thread indicated by ‘threadId’ (this is debug adapter specific).
     * If the request cannot step into a target, ‘stepIn’ behaves like the ‘next’ request.
     */
    override fun stepIn(args: StepInArguments): CompletableFuture<Void> {
        val requestSeq = seqProducer.incrementAndGet()
        val request = RequestMessage(requestSeq, "stepIn", args)
        return serviceWrapper.sendAsync(request, args.threadId)
            .thenCompose {
                CompletableFuture.completedFuture<Void>(null)
            }
    }

    /**
     * The request resumes the given thread to step out (return) from a function/method and allows
     * all other threads to run. The debug adapter first send the response and then a ‘stopped’
     * event (with reason ‘step’) after the step has completed.
     * If there are multiple threads suspended, the debug adapter is free to do the stepping for
     * each thread or only for the thread indicated by ‘threadId’ (this is debug adapter specific).
     */
    override fun stepOut(args: StepOutArguments): CompletableFuture<Void> {
        val requestSeq = seqProducer.incrementAndGet()
        val request = RequestMessage(requestSeq, "stepOut", args)
        return serviceWrapper.sendAsync(request, args.threadId)
            .thenCompose {
                CompletableFuture.completedFuture<Void>(null)
            }
    }

    /**
     * The request suspends the debuggee. The debug adapter first sends the response and then a
     * ‘stopped’ event (with reason ‘pause’) after the thread has been paused successfully.
     */
    override fun pause(args: PauseArguments): CompletableFuture<Void> {
        val requestSeq = seqProducer.incrementAndGet()
        val request = RequestMessage(requestSeq, "pause", args)
        return serviceWrapper.sendAsync(request, null)
            .thenCompose {
                CompletableFuture.completedFuture<Void>(null)
            }
    }

    override fun dispose() {
        dspServerSocket.close()
        serviceWrapper.dispose()
    }

    inner class QjsEventHandler : QjsMessageReceiver {
        override fun received(qjsMessage: QjsMessage) {
            when (qjsMessage.type) {
                "event" -> {
                    val event = qjsMessage as EventMessage
                    if (event.eventType == EventMessage.STOPPED_EVENT) {
                        handleStoppedEvent(event)
                    } else if (event.eventType == EventMessage.TERMINATED_EVENT) {
                        handleTerminatedEvent(event)
                    }
                }
            }
        }

        private fun handleStoppedEvent(eventMessage: EventMessage) {
            val stoppedEventArguments = StoppedEventArguments().apply {
                this.reason = eventMessage.reason
                this.threadId = eventMessage.thread.toInt()
            }
            if (stoppedEventArguments.reason == "entry") {
                stoppedEventArguments.reason = "qjs_entry"
            }

            val client = launcher.remoteProxy as IDebugProtocolClient
            client.stopped(stoppedEventArguments)
        }

        private fun handleTerminatedEvent(eventMessage: EventMessage) {
            val terminatedEventArguments = TerminatedEventArguments()
            val client = launcher.remoteProxy as IDebugProtocolClient
            client.terminated(terminatedEventArguments)
        }
    }
}

/*
 * Acts as the local client for a debug adapter over a pair of streams, using the Debug Adapter
 * Protocol. Construction starts listening and gets a server proxy. initialize() then sends the
 * initialize request, stores the returned capabilities and sends launch. Stopped and terminated
 * events, plus a stopped event made from initialized, are logged and passed to the multicaster
 * built from this object.
 */
package com.huawei.dap.debug

import com.intellij.openapi.diagnostic.Logger
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.Future
import org.eclipse.lsp4j.debug.Capabilities
import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.StoppedEventArguments
import org.eclipse.lsp4j.debug.TerminatedEventArguments
import org.eclipse.lsp4j.debug.launch.DSPLauncher
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.eclipse.lsp4j.jsonrpc.Launcher
import org.eclipse.lsp4j.jsonrpc.MessageConsumer
import org.eclipse.lsp4j.jsonrpc.messages.Message

class DSPClient(
        private val myInputStream: InputStream,
        private val myOutputStream: OutputStream,
        private val myInitArgs: InitializeRequestArguments,
        private val myLauncherParams: Map<String, Any>,
        private val isTraceMessage: Boolean = true) : IDebugProtocolClient, IDPClientMulticaster {

    private val LOG = Logger.getInstance(DSPClient::class.java)

    private val debugProtocolFuture: Future<Void>
    val debugProtocolServer: IDebugProtocolServer
    val debugProtocolLauncher: Launcher<IDebugProtocolServer>
    /**
     * Called for each message only while isTraceMessage is true, and messages that pass before it
     * is set are not traced.
     */
    var messageTracer: ((Message) -> Unit)? = null

    /**
     * Holds the initialize response, so reading it before that response arrives throws because it
     * is lateinit.
     */
    lateinit var capabilities: Capabilities

    override val listeners = mutableListOf<IDebugProtocolClient>()

    override val multicaster: IDebugProtocolClient

    init {
        val threadPool = Executors.newCachedThreadPool()
        // Every message goes through the wrapper first, so the tracer sees it before the real
        // consumer does.
        debugProtocolLauncher = DSPLauncher.createClientLauncher(
                this, // localService
                myInputStream, // InputStream in
                myOutputStream, // OutputStream out
                threadPool
        ) { consumer -> MessageConsumer { if (isTraceMessage) messageTracer?.invoke(it); consumer.consume(it) } }
        debugProtocolFuture = debugProtocolLauncher.startListening()
        debugProtocolServer = debugProtocolLauncher.remoteProxy
        multicaster = MulticasterUtil.createMulticaster(this)
    }

    fun initialize(): CompletableFuture<Void> {

        LOG.info(myInitArgs.toString())
        return debugProtocolServer.initialize(myInitArgs)
                .thenCompose {
                    capabilities = it
                    LOG.info(myLauncherParams.toString())
                    debugProtocolServer.launch(myLauncherParams)
                }.exceptionally {
                    LOG.warn(it)
                    throw it
                }
    }

    /**
     * Reports the initialized event as a stop with reason entry, so listeners treat the session as
     * paused at its start.
     */
    override fun initialized() {
        LOG.info("receive initialized event")
        val arguments = StoppedEventArguments()
        arguments.reason = "entry"
        stopped(arguments)
    }

    override fun stopped(args: StoppedEventArguments) {
        LOG.info(args.toString())
        multicaster.stopped(args)
    }

    override fun terminated(args: TerminatedEventArguments?) {
        LOG.info("$args")
        multicaster.terminated(args)
    }

    override fun addListener(listener: IDebugProtocolClient) {
        listeners.add(listener)
    }

    override fun removeListener(listener: IDebugProtocolClient) {
        listeners.remove(listener)
    }
}

/*
 * Base for a debug-protocol server that, on construction, listens on a port chosen by the system.
 * In the background it accepts one connection and starts a JSON-RPC launcher over it, with this
 * object as the request handler. Subclasses supply the protocol methods.
 */
package com.huawei.dap.connect

import java.io.IOException
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import org.eclipse.lsp4j.debug.launch.DSPLauncher
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.eclipse.lsp4j.jsonrpc.Launcher

abstract class TcpDAPServer @Throws(IOException::class) constructor() : IDebugProtocolServer{

    val dspServerSocket: ServerSocket = ServerSocket(0)
    /**
     * Set only after a client connects, so reading it earlier throws.
     */
    lateinit var launcher: Launcher<IDebugProtocolClient>

    init {
        // Wait for a client on the ephemeral port, then serve the debug protocol over that connection
        CompletableFuture.supplyAsync { dspServerSocket.accept() }
                .thenAccept { socket ->
                    launcher = DSPLauncher.createServerLauncher(this, socket.getInputStream(), socket.getOutputStream()).apply {
                        startListening()
                    }
                }
    }
}

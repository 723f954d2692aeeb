/*
 * Creates a debug-protocol client by opening a plain TCP socket to the given host and port,
 * loopback by default. The socket's input and output streams are passed to DSPClient along with
 * the initialize arguments and launch parameters.
 */
package com.huawei.dap.connect

import com.huawei.dap.debug.DSPClient
import com.intellij.openapi.diagnostic.Logger
import java.io.IOException
import java.net.ConnectException
import java.net.Socket
import java.net.UnknownHostException
import org.eclipse.lsp4j.debug.InitializeRequestArguments

class TCPConnector(
    val port: Int,
    val host: String = "127.0.0.1"
) : ClientCreator {
    companion object {
        val LOG = Logger.getInstance(TCPConnector::class.java)
    }
    @Throws(ConnectException::class, UnknownHostException::class, IOException::class)
    override fun createClient(initArgs: InitializeRequestArguments, launchParams: Map<String, Any>): DSPClient? {
        // Connects at once, and connection failures propagate as the declared exceptions.
        val socket = Socket(host, port)
        val inputStream = socket.getInputStream()
        val outputStream = socket.getOutputStream()
        return DSPClient(inputStream, outputStream, initArgs, launchParams)
    }
}

/*
 * Connects to a debug server over TCP and runs a background thread that reads frames, parses them
 * and dispatches them. The connection opened in init is shared by the reader thread and the send
 * methods. Incoming events record debuggee thread ids in threads, and outgoing messages use them
 * for routing when no thread is given. Requests are tracked in reqResManager, so sendAsync returns
 * a future that the reader thread completes when the matching response arrives.
 */
package com.huawei.ide.cdp

import com.huawei.dap.ConsolePrinter
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.BufferOverflowException
import java.nio.channels.CancelledKeyException
import java.nio.channels.ClosedSelectorException
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.SocketChannel
import java.util.concurrent.CompletableFuture

class QjsServiceWrapper(private val host: String, private val port: Int, private val consolePrinter: ConsolePrinter? = null) : QjsMessageSender, Disposable {
    companion object {
        val LOG: Logger = Logger.getInstance(QjsServiceWrapper::class.java)
    }

    private var socketChannel: SocketChannel
    private var qjsCommunication: QjsCommunication
    private val selector: Selector
    private var qjsMessageReceiver: QjsMessageReceiver? = null
    private var isStopped = false
    private val threads = mutableMapOf<Long, QjsCommunication>()
    private val reqResManager = ReqResManager()
    private val parser = QjsMessageParser(reqResManager)

    init {
        // The connect call blocks here; the channel then switches to non-blocking for selector
        // reads, and the attachment lets the reader find the connection from its key.
        socketChannel = SocketChannel.open(InetSocketAddress(host, port))
        socketChannel.configureBlocking(false)
        selector = Selector.open()
        val sk = socketChannel.register(selector, SelectionKey.OP_READ)
        qjsCommunication = QjsCommunication(socketChannel)
        sk.attach(qjsCommunication)
        Thread(TCPClientReadThread()).start()
    }

    inner class TCPClientReadThread : Runnable {
        override fun run() {
            while (!isStopped) {
                val readyChannels: Int
                try {
                    // This blocks until data arrives; after dispose closes the selector, the loop
                    // ends through ClosedSelectorException or the stop flag.
                    readyChannels = selector.select()
                } catch (ioe: IOException) {
                    LOG.warn(ioe)
                    continue
                } catch (cke: CancelledKeyException) {
                    continue
                } catch (cse: ClosedSelectorException) {
                    break
                }
                if (readyChannels == 0) continue
                val s = selector.selectedKeys()
                for (k in s) {
                    if (!k.isValid || !k.isReadable) continue
                    processQjsMessage(k)
                }
                // Selected keys must be cleared by hand, otherwise the same keys would be handled
                // again on the next pass.
                s.clear()
            }
        }
    }

    private fun processQjsMessage(key: SelectionKey) {
        val connection = key.attachment() as QjsCommunication
        try {
            connection.read()
            // One read can hold several frames, so this loop dispatches each complete frame in
            // turn until getQjsMessage returns null.
            var qjsMessage = connection.getQjsMessage()
            while (qjsMessage != null) {
                connection.consumeBuffer(qjsMessage)
                doProcessQjsMessage(connection, qjsMessage)
                qjsMessage = connection.getQjsMessage()
            }
        } catch (e: IOException) {
            consolePrinter?.stderr("Disconnected from the debug server. ${e.message}")
            isStopped = true
        } catch (be: BufferOverflowException) {
            LOG.warn(be.toString())
            isStopped = true
        }
    }

    private fun doProcessQjsMessage(qjsCommunication: QjsCommunication, qjsMessageWrapper: QjsMessageWrapper) {
        traceMessage("received", 0, qjsMessageWrapper)
        val qjsMessage = parser.parse(qjsMessageWrapper) ?: return
        when (qjsMessage) {
            is ResponseMessage -> reqResManager.resolveRequest(qjsMessage)
            is EventMessage -> {
                // Only the first connection seen for a thread id is kept, and id 0 is never
                // recorded.
                if (qjsMessage.thread != 0L) {
                    synchronized(threads) { threads.putIfAbsent(qjsMessage.thread, qjsCommunication) }
                }
                qjsMessageReceiver?.received(qjsMessage)
            }
            else -> qjsMessageReceiver?.received(qjsMessage)
        }
    }

    private fun traceMessage(command: String, threadId: Long, qjsMessageWrapper: QjsMessageWrapper) {
        val message = "$command $threadId ${String(qjsMessageWrapper.byteBuffer)}"
        traceMessage(message)
    }

    private fun traceMessage(message: String) {
        consolePrinter?.stdout(message)
    }

    override fun send(qjsMessage: QjsMessageWrapper) {
        // With no threadId and no known thread, keys.first() throws NoSuchElementException, and an
        // id missing from threads drops the message silently. The mapped connection only decides
        // whether to send: the frame always goes out through the connection opened in init.
        val threadId = (if (qjsMessage.threadId != null) qjsMessage.threadId else synchronized(threads) { threads.keys.first() })!!
        synchronized(threads) { threads[threadId] }?.let {
            traceMessage("sent", threadId, qjsMessage)
            qjsCommunication.write(qjsMessage.serialize())
        }
    }

    override fun sendAsync(qjsMessage: QjsMessage, threadId: Int?): CompletableFuture<ResponseMessage> {
        // The future is registered before sending, so a fast response finds it; non-request
        // messages get an already completed future holding null.
        val completableFuture = if (qjsMessage is RequestMessage) {
            reqResManager.addRequest(qjsMessage)
        } else {
            CompletableFuture.completedFuture<ResponseMessage>(null)
        }
        // A caller's Int id is widened to Long; otherwise the first thread recorded by an event is
        // used.
        val targetThreadId = threadId?.toLong() ?: synchronized(threads) { threads.keys.firstOrNull() }
        if (targetThreadId == null) {
            completableFuture.completeExceptionally(IllegalStateException("No debuggee thread is known yet"))
            return completableFuture
        }
        send(QjsMessageWrapper.create(qjsMessage, targetThreadId))
        return completableFuture
    }

    override fun dispose() {
        // Closing the selector wakes the blocked select, so the reader thread can exit.
        isStopped = true
        selector.close()
        socketChannel.close()
    }

    fun listenToQuickJsEvent(receiver: QjsMessageReceiver) {
        // Only one receiver is held: a new call replaces the old one, and messages that arrive
        // before any call are not delivered.
        qjsMessageReceiver = receiver
    }
}

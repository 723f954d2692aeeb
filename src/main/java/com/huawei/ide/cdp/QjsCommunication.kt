/*
 * Buffers bytes read from a socket channel until a whole message can be framed at the front, and
 * writes outgoing buffers out in full. Callers read to append bytes, then getQjsMessage to try to
 * frame one message at the buffer start, then consumeBuffer to drop it. The read buffer doubles
 * when full, up to a cap.
 */
package com.huawei.ide.cdp

import com.intellij.openapi.diagnostic.Logger
import java.io.IOException
import java.nio.BufferOverflowException
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel

class QjsCommunication constructor(private val myChannel: SocketChannel) {
    private var myReadBuffer: ByteBuffer = ByteBuffer.allocate(INITIAL_BUF_SIZE)

    @Throws(IOException::class, BufferOverflowException::class)
    fun read() {
        var count = 0
        // Grows only when no space is left: from 2048 it can reach 512 MiB, and the next doubling
        // to 1 GiB passes the 800 MiB cap and throws.
        if (myReadBuffer.position() == myReadBuffer.capacity()) {
            if (myReadBuffer.capacity() * 2 > MAX_BUF_SIZE) {
                LOG.error("Exceeded MAX_BUF_SIZE: $MAX_BUF_SIZE")
                throw BufferOverflowException()
            }
            expandReadBuffer()
        }
        count = myChannel.read(myReadBuffer)
        if (count < 0) {
            throw IOException("Unable to read data.")
        }
    }

    @Throws(IOException::class)
    fun write(byteBuffer: ByteBuffer) {
        // Flip expects the caller to have filled the buffer and left its position at the end of
        // the data.
        byteBuffer.flip()
        while (byteBuffer.hasRemaining()) {
            val writeLength = this.myChannel.write(byteBuffer)
            if (writeLength < 0) {
                throw IOException()
            }
        }
    }

    private fun expandReadBuffer() {
        val newBuffer = ByteBuffer.allocate(myReadBuffer.capacity() * 2)
        // Position 0 with the limit at capacity makes put copy the whole full buffer, leaving the
        // new position where the old one was.
        myReadBuffer.position(0)
        newBuffer.put(myReadBuffer)
        myReadBuffer = newBuffer
    }

    fun getQjsMessage(): QjsMessageWrapper? = QjsMessageWrapper.create(myReadBuffer)

    fun consumeBuffer(qjsMessage: QjsMessageWrapper) {
        val oldPosition = myReadBuffer.position()
        // Compact moves everything from totalLength up to capacity to the front, so position is
        // then reset to the end of the held data: 300 read and 120 consumed leaves 180.
        myReadBuffer.position(qjsMessage.totalLength)
        myReadBuffer.compact()
        myReadBuffer.position(oldPosition - qjsMessage.totalLength)
    }
    companion object {
        val INITIAL_BUF_SIZE = 2048
        val MAX_BUF_SIZE = 800 * 1024 * 1024
        val LOG: Logger = Logger.getInstance(QjsCommunication::class.java)
    }
}

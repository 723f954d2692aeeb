/*
 * Frames JSON messages for the socket: each frame is eight hex digits giving the content length, a
 * newline, the payload and a closing newline. create(ByteBuffer) pulls a payload out of a receive
 * buffer once a whole frame has arrived. The other create overloads wrap outgoing JSON or a
 * QjsMessage, and serialize writes the frame back out. In both directions totalLength equals the
 * full frame size.
 */
package com.huawei.ide.cdp

import java.io.IOException
import java.nio.ByteBuffer

class QjsMessageWrapper(val totalLength: Int, val byteBuffer: ByteArray) {

    companion object {
        /**
         * This is a non-const val, so it is initialised in declaration order; it must stay above
         * the prebuilt messages, because their create call reads it during companion
         * initialisation.
         */
        val HEADER_LENGTH = 8
        private const val STOP_ON_EXCEPTION_JSON = "{\"type\":\"stopOnException\",\"stopOnException\":false}"
        val STOP_ON_EXCEPTION_MESSAGE: QjsMessageWrapper = create(STOP_ON_EXCEPTION_JSON)
        private const val CONTINUE_JSON = "{\"type\":\"continue\"}"
        val CONTINUE_MESSAGE: QjsMessageWrapper = create(CONTINUE_JSON)

        fun create(buffer: ByteBuffer): QjsMessageWrapper? {
            // position() counts the bytes written so far; all reads below use absolute indexes, so
            // the buffer's position is left unchanged.
            var pos = buffer.position()
            if (pos < HEADER_LENGTH) return null
            val contentLength = parseHeader(buffer)
            // The whole frame must be present. For example, payload {} gives header 00000003, so
            // the frame needs 8 + 1 + 3 = 12 bytes, and the copy takes bytes 9 and 10 and drops
            // the closing newline.
            if (pos - HEADER_LENGTH >= contentLength.toLong() + 1) {
                val contentBuffer = ByteArray(contentLength - 1)
                getBytes(buffer, HEADER_LENGTH + 1, contentLength - 1, contentBuffer)
                return QjsMessageWrapper(HEADER_LENGTH + 1 + contentLength, contentBuffer)
            }
            return null
        }

        private fun parseHeader(buffer: ByteBuffer): Int {
            val lenBuffer = ByteArray(HEADER_LENGTH)
            getBytes(buffer, 0, HEADER_LENGTH, lenBuffer)
            val s = String(lenBuffer)
            val contentLength = s.toIntOrNull(radix = 16)
            // Zero is rejected because the length includes the closing newline, so contentLength -
            // 1 would give a negative array size.
            if (contentLength == null || contentLength < 1) {
                throw IOException("Invalid content length in message header: $s")
            }
            return contentLength
        }

        private fun getBytes(src: ByteBuffer, off: Int, len: Int, dst: ByteArray) {
            for (i in off until (off + len)) {
                dst[i - off] = src.get(i)
            }
        }

        fun create(json: String): QjsMessageWrapper {
            val totalLength = HEADER_LENGTH + 1 + json.toByteArray().size + 1
            return QjsMessageWrapper(totalLength, json.toByteArray())
        }
        fun create(qjsMessage: QjsMessage): QjsMessageWrapper {
            return create(qjsMessage.serialize())
        }
        fun create(qjsMessage: QjsMessage, threadId: Long?) = create(qjsMessage).also {
            it.threadId = threadId
        }
    }

    // Frame layout: 8 hex digits of content length (payload + trailing newline), '\n', payload, '\n'
    fun serialize(): ByteBuffer {
        // The hex length is left-padded with zeros to eight digits; the returned buffer's position
        // is left at totalLength.
        val contentLength = byteBuffer.size + 1
        val totalLength = HEADER_LENGTH + 1 + contentLength
        val sb = StringBuilder(contentLength.toString(16))

        for (i in 0 until (HEADER_LENGTH - sb.length)) {
            sb.insert(0, '0')
        }
        val result = ByteBuffer.allocate(totalLength)
        result.put(sb.toString().toByteArray())
        result.put('\n'.toByte())
        result.put(byteBuffer)
        result.put('\n'.toByte())
        return result
    }

    /**
     * This is null unless set through create(qjsMessage, threadId); QjsServiceWrapper.send then
     * falls back to the first known thread.
     */
    var threadId: Long? = null
}

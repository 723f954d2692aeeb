/*
 * Turns one framed message's UTF-8 JSON into an EventMessage or ResponseMessage by streaming
 * through its top-level object with a JsonReader. A response body is typed by the command of its
 * paired request, looked up through ReqResManager, so the request sequence number must be known
 * before the body is read. It is pulled from the raw bytes by regex as soon as the type field says
 * response. Event bodies are read field by field.
 */
package com.huawei.ide.cdp

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.huawei.ide.cdp.entity.responseTypeResolve
import com.intellij.openapi.diagnostic.Logger
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.regex.Pattern

class QjsMessageParser (private val reqResManager: ReqResManager) {
    fun parse(qjsMessageWrapper: QjsMessageWrapper) : QjsMessage? {
        val reader = InputStreamReader(qjsMessageWrapper.byteBuffer.inputStream(), Charsets.UTF_8)
        val jsonReader = JsonReader(reader)

        // A literal JSON null yields no message.
        if(jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull()
            return null
        }

        var messageType: String? = ""
        var responseBody: Any? = null
        var eventMessage: EventMessage? = null
        var requestSeq = 0

        jsonReader.beginObject()

        try {
            while(jsonReader.hasNext()) {
                when(jsonReader.nextName() ?: continue) {
                    "type" -> {
                        messageType = jsonReader.nextString()
                        if (messageType == QjsMessage.RESPONSE_TYPE) {
                            // Scanning the whole text lets the body be typed even when request_seq
                            // appears after it.
                            requestSeq = retrieveRequestSeq(qjsMessageWrapper)
                        }
                    }

                    // deserialize response body based on the paired request body (by request_seq)
                    "body" -> {
                        assert(messageType == QjsMessage.RESPONSE_TYPE)
                        responseBody = parseResponseBody(jsonReader, requestSeq)
                    }

                    "event" -> {
                        assert(messageType == "event")
                        eventMessage = parseEventBody(jsonReader)
                    }

                    "request_seq" -> {
                        assert(messageType == QjsMessage.RESPONSE_TYPE)
                        // The parsed field replaces the regex result.
                        requestSeq = jsonReader.nextInt()
                    }

                    else -> jsonReader.skipValue()
                }
            }

            // Any type other than response returns the event, which stays null unless an event
            // field was parsed.
            if (messageType == QjsMessage.EVENT_TYPE) {
                return eventMessage
            } else if (messageType == QjsMessage.RESPONSE_TYPE) {
                return ResponseMessage(requestSeq, responseBody)
            } else {
                return eventMessage
            }
        } catch (e: Exception) {
            LOG.warn("parse event message error " + String(qjsMessageWrapper.byteBuffer, Charset.defaultCharset()), e)
            return null
        }
    }

    fun retrieveRequestSeq(qjsMessageWrapper: QjsMessageWrapper) : Int {
        // Takes the first match, so "request_seq": 42 gives 42; no match gives 0.
        val matcher : java.util.regex.Matcher? = REQUEST_SEQ_PATTERN.matcher(String(qjsMessageWrapper.byteBuffer)).takeIf { it.find() }
        return matcher?.group(1)?.toInt() ?: 0
    }

    private fun parseResponseBody(jsonReader: JsonReader, requestSeq: Int) : Any? {
        val command = reqResManager.resolveRequestCommand(requestSeq)
        // Without a known type for the command, the body is kept as a generic JSON tree.
        val type = responseTypeResolve(command) ?: return JsonParser().parse(jsonReader)
        return Gson().fromJson<Any>(jsonReader, type)
    }

    private fun parseEventBody(jsonReader: JsonReader) : EventMessage? {
        if(jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull()
            return null
        }

        var eventType : String? = null
        var reason : String? = null
        var thread : Long? = null

        jsonReader.beginObject()

        while(jsonReader.hasNext()) {
            when(jsonReader.nextName() ?: continue) {
                "type" -> {
                    eventType = jsonReader.nextString()
                }

                "reason" -> {
                    reason = jsonReader.nextString()
                }

                "thread" -> {
                    thread = jsonReader.nextLong()
                }

                else -> jsonReader.skipValue()
            }
        }

        // All three fields give a full event; a type alone gives an empty reason and thread 0; no
        // type gives null.
        if (eventType != null && reason != null && thread != null)
            return EventMessage(eventType, reason, thread)
        else if (eventType != null) {
            return EventMessage(eventType, "", 0)
        } else {
            return null
        }
    }

    companion object {
        val LOG: Logger = Logger.getInstance(QjsMessageParser.javaClass)
        val REQUEST_SEQ_PATTERN: Pattern = Pattern.compile("\"request_seq\":\\s*(\\d+)")
    }
}

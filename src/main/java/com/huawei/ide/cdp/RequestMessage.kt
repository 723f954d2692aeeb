/*
 * Builds an outgoing "request" message whose sequence number, command and arguments sit in a
 * nested body, and turns the whole object into JSON with a shared Gson instance.
 */
package com.huawei.ide.cdp

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

class RequestMessage(
    requestSeq: Int,
    command: String,
    args: Any
) : QjsMessage("request") {

    val request = RequestBody(
        requestSeq = requestSeq,
        command = command,
        args = args
    )

    /**
     * Gson writes the request field and any inherited fields; the constructor parameters are not
     * properties, so they appear only inside the nested body, with the sequence under
     * "request_seq".
     */
    override fun serialize(): String = gson.toJson(this)

    data class RequestBody(
        @SerializedName("request_seq") val requestSeq: Int,
        val command: String,
        val args: Any
    )

    companion object {
        @JvmStatic
        val gson: Gson = GsonBuilder().create()
    }
}

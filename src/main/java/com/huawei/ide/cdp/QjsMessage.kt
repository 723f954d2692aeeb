/*
 * Base for protocol messages holding the type tag; serialize gives an empty string unless
 * overridden.
 */
package com.huawei.ide.cdp

abstract class QjsMessage (val type : String) {

    open fun serialize(): String {
        return ""
    }

    companion object {
        @JvmStatic
        val EVENT_TYPE = "event"
        @JvmStatic
        val RESPONSE_TYPE = "response"
        @JvmStatic
        val REQUEST_TYPE = "requset"
    }
}

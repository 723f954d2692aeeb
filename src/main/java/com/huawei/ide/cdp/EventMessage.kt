/*
 * Holds a parsed event's type, reason and thread id as an event message.
 */
package com.huawei.ide.cdp

class EventMessage (val eventType : String, val reason : String, val thread : Long) : QjsMessage("event") {
    companion object {
        val STOPPED_EVENT = "StoppedEvent"
        val TERMINATED_EVENT = "terminated"
    }
}

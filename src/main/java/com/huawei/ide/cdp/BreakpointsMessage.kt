/*
 * Builds a breakpoints message for one source path and serializes it with Gson, which reflects
 * over fields, so the JSON holds the inherited type and a breakpoints object with path and
 * breakpoints.
 */
package com.huawei.ide.cdp

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.eclipse.lsp4j.debug.SourceBreakpoint

class BreakpointsMessage(path: String, sourceBreakpoints: Array<SourceBreakpoint>) : QjsMessage("breakpoints") {
    private val breakpoints : BreakpointsBody = BreakpointsBody(path, sourceBreakpoints)

    override fun serialize(): String {
        return gson.toJson(this)
    }

    data class BreakpointsBody(val path: String, val breakpoints: Any?)

    companion object {
        @JvmStatic
        val gson: Gson = GsonBuilder().create()
    }

}

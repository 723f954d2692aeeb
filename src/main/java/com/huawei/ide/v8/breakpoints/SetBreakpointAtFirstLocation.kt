/*
 * Sets a conditional debugger breakpoint by the parsed script's URL at the first given break
 * location, and hands the debugger's reply to the caller.
 */
package com.huawei.ide.v8.breakpoints

import com.github.kklisura.cdt.protocol.events.debugger.ScriptParsed
import com.github.kklisura.cdt.protocol.types.debugger.BreakLocation
import com.github.kklisura.cdt.protocol.types.debugger.SetBreakpointByUrl
import java.util.function.Supplier

internal class SetBreakpointAtFirstLocation(
    private val owner: BreakLocationsToSetBreakpoint,
    private val locations: List<BreakLocation>,
    private val parsedScript: ScriptParsed
) : Supplier<SetBreakpointByUrl> {

    override fun get(): SetBreakpointByUrl {
        // With no locations, nothing is sent to the debugger and a new, unfilled result object is
        // returned instead.
        if (locations.size == 0) {
            return SetBreakpointByUrl()
        }

        val bl = locations[0]

        return owner.manager.serviceWrapper.debugger.setBreakpointByUrl(
            bl.lineNumber,
            parsedScript.url,
            null,
            null,
            bl.columnNumber,
            owner.condition
        )
    }
}

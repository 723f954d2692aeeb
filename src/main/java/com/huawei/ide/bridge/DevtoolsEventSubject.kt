/*
 * Declares a listener for Chrome DevTools Protocol debugger, runtime and console events. Every
 * callback has an empty default body, so an implementer overrides only the events it handles and
 * ignores the rest.
 */
package com.huawei.ide.bridge

import com.github.kklisura.cdt.protocol.events.console.MessageAdded
import com.github.kklisura.cdt.protocol.events.debugger.BreakpointResolved
import com.github.kklisura.cdt.protocol.events.debugger.Paused
import com.github.kklisura.cdt.protocol.events.debugger.Resumed
import com.github.kklisura.cdt.protocol.events.debugger.ScriptFailedToParse
import com.github.kklisura.cdt.protocol.events.debugger.ScriptParsed
import com.github.kklisura.cdt.protocol.events.runtime.ConsoleAPICalled
import com.github.kklisura.cdt.protocol.events.runtime.ExecutionContextDestroyed

interface DevtoolsEventSubject {

    @JvmDefault
    fun onBreakpointResolved(breakpointResolved: BreakpointResolved) {}

    @JvmDefault
    fun onPaused(paused: Paused) {}

    @JvmDefault
    fun onResumed(resumed: Resumed) {}

    @JvmDefault
    fun onScriptFailedToParse(scriptFailedToParse: ScriptFailedToParse) {}

    @JvmDefault
    fun onScriptParsed(scriptParsed: ScriptParsed) {}

    @JvmDefault
    fun onExecutionContextDestroyed(destroyed: ExecutionContextDestroyed) {}

    @JvmDefault
    fun onMessageAdded(it: MessageAdded) {}

    @JvmDefault
    fun onConsoleAPICalled(it: ConsoleAPICalled) {}
}

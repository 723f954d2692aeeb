/*
 * Maps the break locations found for one script to an asynchronous request that sets a breakpoint,
 * keeping the manager, script id and optional condition for that step.
 */
package com.huawei.ide.v8.breakpoints

import com.github.kklisura.cdt.protocol.types.debugger.BreakLocation
import com.github.kklisura.cdt.protocol.types.debugger.SetBreakpointByUrl
import java.util.concurrent.CompletableFuture
import java.util.function.Function

/**
 * 添加断点动作映射器
 */
internal class BreakLocationsToSetBreakpoint(
    internal val manager: V8BreakpointManager,
    internal val scriptId: String,
    internal val condition: String?
) : Function<List<BreakLocation>, CompletableFuture<SetBreakpointByUrl>> {
    override fun apply(it: List<BreakLocation>): CompletableFuture<SetBreakpointByUrl> {
        val parsedScript = manager.scriptContainer.getScriptById(scriptId)
        // Hands this mapper, the locations and the script found by scriptId to the dispatcher,
        // whose future becomes the result.
        return manager.dispatcher.dispatch(
            SetBreakpointAtFirstLocation(this, it, parsedScript)
        )
    }
}

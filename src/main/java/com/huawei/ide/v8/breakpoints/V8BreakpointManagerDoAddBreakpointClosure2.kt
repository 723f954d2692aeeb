package com.huawei.ide.v8.breakpoints

import java.util.concurrent.CompletableFuture
import java.util.function.Function

/**
 * 添加断点动作映射器
 */
internal class V8BreakpointManagerDoAddBreakpointClosure2(
    internal val manager: V8BreakpointManager,
    internal val scriptId: String,
    internal val condition: String
) : Function<List<*>, CompletableFuture<*>> {
    override fun apply(it: List<*>): CompletableFuture<*> {
        val parsedScript = manager.scriptContainer.getScriptById(scriptId)
        return manager.dispatcher.dispatch(
            V8BreakpointManagerDoAddBreakpointClosure2x1(this, it, parsedScript)
        )
    }
}

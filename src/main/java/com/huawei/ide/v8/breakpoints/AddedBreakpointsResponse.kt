/*
 * Maps a Void completion onto the SetBreakpointsResponse that addFuture produces.
 */
package com.huawei.ide.v8.breakpoints

import java.util.concurrent.CompletableFuture
import java.util.function.Function

import org.eclipse.lsp4j.debug.SetBreakpointsResponse

/**
 * 设置断点动作映射器
 */
internal class AddedBreakpointsResponse(
    private val addFuture: CompletableFuture<*>
) : Function<Void?, SetBreakpointsResponse> {
    override fun apply(it: Void?): SetBreakpointsResponse {
        // get blocks until addFuture completes and throws if that future failed.
        return addFuture.get() as SetBreakpointsResponse
    }
}

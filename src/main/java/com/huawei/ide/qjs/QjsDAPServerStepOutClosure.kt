/*
 * Maps a debugger response to the DAP step-out reply by ignoring the message and returning an
 * already completed null future.
 */
package com.huawei.ide.qjs

import com.huawei.ide.cdp.ResponseMessage
import java.util.concurrent.CompletableFuture
import java.util.function.Function

internal object QjsDAPServerStepOutClosure : Function<ResponseMessage, CompletableFuture<Void>> {
    override fun apply(message: ResponseMessage): CompletableFuture<Void> {
        return CompletableFuture.completedFuture(null)
    }
}

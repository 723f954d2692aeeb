/*
 * Maps a debugger response to the DAP continue reply by ignoring the message and returning an
 * already completed future holding an empty ContinueResponse.
 */
package com.huawei.ide.qjs

import com.huawei.ide.cdp.ResponseMessage
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import org.eclipse.lsp4j.debug.ContinueResponse

/**
 * Map the response to DAP's resume response.
 */
internal object QjsDAPServerContinueClosure :
    Function<ResponseMessage, CompletableFuture<ContinueResponse>> {
    override fun apply(message: ResponseMessage): CompletableFuture<ContinueResponse> {
        return CompletableFuture.completedFuture(ContinueResponse())
    }

}

/*
 * sendAsync returns a future of a ResponseMessage; send takes a wrapped message.
 */
package com.huawei.ide.cdp

import java.util.concurrent.CompletableFuture

interface QjsMessageSender {
    fun sendAsync(qjsMessage: QjsMessage, threadId: Int?): CompletableFuture<ResponseMessage>
    fun send(qjsMessage: QjsMessageWrapper)
}

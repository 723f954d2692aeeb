/*
 * Matches responses to requests by sequence number. addRequest stores a pending future and its
 * command per sequence under one lock. resolveRequest completes and removes the future, and
 * resolveRequestCommand returns and removes the command.
 */
package com.huawei.ide.cdp

import java.util.concurrent.CompletableFuture

class ReqResManager {
    private val myLock = Object()
    private val requestCommandMap = mutableMapOf<Int, String>()
    private val requestMap = mutableMapOf<Int, CompletableFuture<ResponseMessage>>()
    fun addRequest(request: RequestMessage): CompletableFuture<ResponseMessage> {
        val completableFuture = CompletableFuture<ResponseMessage>()
        synchronized(myLock) {
            // A repeated sequence number replaces the earlier entry in both maps.
            requestCommandMap[request.request.requestSeq] = request.request.command
            requestMap[request.request.requestSeq] = completableFuture
        }
        return completableFuture
    }

    fun resolveRequest(responseMessage: ResponseMessage) {
        val req = synchronized(myLock) {
            requestMap[responseMessage.requestSeq].also {
                // An unknown sequence throws IllegalArgumentException; the future is completed
                // outside the lock, so its callbacks run without holding it.
                requireNotNull(it)
                requestMap.remove(responseMessage.requestSeq)
            }
        }
        req!!.complete(responseMessage)
    }

    fun resolveRequestCommand(requestSeq: Int): String {
        return synchronized(myLock) {
            requestCommandMap[requestSeq].also {
                // Each command can be fetched only once; a second call for the same sequence
                // throws.
                requireNotNull(it)
                requestCommandMap.remove(requestSeq)
            }
        }!!
    }
}

/*
 * Runs each supplier asynchronously on CompletableFuture's default executor and returns the future
 * that completes with its result.
 */
package com.huawei.ide.v8

import java.util.concurrent.CompletableFuture
import java.util.function.Supplier

/**
 * Dispatcher implementation.
 *
 * 通过 [CompletableFuture.supplyAsync] 异步执行转调操作.
 *
 * @see    CompletableFuture
 */
class DispatcherImpl : Dispatcher {

    override fun <R> dispatch(supplier: Supplier<R>): CompletableFuture<R> {
        // An exception in the supplier completes the future exceptionally.
        return CompletableFuture.supplyAsync(supplier)
    }
}

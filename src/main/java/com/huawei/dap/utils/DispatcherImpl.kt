/*
 * Runs each supplier asynchronously through CompletableFuture.supplyAsync's default executor and
 * returns its future.
 */
package com.huawei.dap.utils

import java.util.concurrent.CompletableFuture
import java.util.function.Supplier

/**
 * dispatch supplier result to future.
 */
class DispatcherImpl : Dispatcher {
    override fun <R> dispatch(supplier: Supplier<R>): CompletableFuture<R> {
        return CompletableFuture.supplyAsync<R> { supplier.get() }
    }
}

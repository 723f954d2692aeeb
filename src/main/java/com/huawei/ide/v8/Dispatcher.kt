package com.huawei.ide.v8

import java.util.concurrent.CompletableFuture
import java.util.function.Supplier

/**
 * 异步转调接口.
 *
 * @see    DispatcherImpl
 */
interface Dispatcher {

    /**
     * 异步转调的方法.
     *
     * @param     supplier      JS 引擎的直接数据读写
     * @return    异步返回值
     */
    fun <R> dispatch(supplier: Supplier<R>): CompletableFuture<R>
}

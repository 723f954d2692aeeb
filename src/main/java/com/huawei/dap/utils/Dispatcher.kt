package com.huawei.dap.utils

import java.util.concurrent.CompletableFuture
import java.util.function.Supplier

/**
 * 异步数据请求接口
 */
interface Dispatcher {

    /**
     * 获取异步结果
     * @param supplier 异步执行结果
     * @return CompletableFuture<R> 异步数据处理结果
     */
    fun <R> dispatch(supplier: Supplier<R>): CompletableFuture<R>
}

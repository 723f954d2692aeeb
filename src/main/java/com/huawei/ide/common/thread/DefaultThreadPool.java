/*
 * Shares one ten-thread fixed pool; once it has been shut down, the next getExecutorService call
 * swaps in a new pool of the same size.
 */
package com.huawei.ide.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultThreadPool {
    private static int THREADS = 10;
    private volatile static ExecutorService executorService =
            Executors.newFixedThreadPool(THREADS);

    public static ExecutorService getExecutorService() {
        if(executorService.isShutdown()){
            executorService = Executors.newFixedThreadPool(THREADS);
        }
        return executorService;
    }
}

/*
 * Names each new thread "CodeMars" plus a counter starting at 1, such as CodeMars1 then CodeMars2,
 * and the atomic counter keeps names distinct.
 */
package com.huawei.codemars.core.processor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * thread factory
 */
public class CodeMarsThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable target) {
        return new Thread(target, "CodeMars" + count.getAndIncrement());
    }
}

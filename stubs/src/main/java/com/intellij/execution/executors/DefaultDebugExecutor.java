/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.executors.DefaultDebugExecutor
 * (not in Debian's 183 jars): the "Debug" executor, one instance for the host.
 */
package com.intellij.execution.executors;

import com.intellij.execution.Executor;

public class DefaultDebugExecutor extends Executor {
    public static final String EXECUTOR_ID = "Debug";

    private static final DefaultDebugExecutor INSTANCE = new DefaultDebugExecutor();

    public static Executor getDebugExecutorInstance() {
        return INSTANCE;
    }

    @Override
    public String getId() {
        return EXECUTOR_ID;
    }

    @Override
    public String getActionName() {
        return "Debug";
    }
}

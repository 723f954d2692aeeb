/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.executors.DefaultRunExecutor
 * (not in Debian's 183 jars): the "Run" executor, one instance for the host.
 */
package com.intellij.execution.executors;

import com.intellij.execution.Executor;

public class DefaultRunExecutor extends Executor {
    public static final String EXECUTOR_ID = "Run";

    private static final DefaultRunExecutor INSTANCE = new DefaultRunExecutor();

    public static Executor getRunExecutorInstance() {
        return INSTANCE;
    }

    @Override
    public String getId() {
        return EXECUTOR_ID;
    }

    @Override
    public String getActionName() {
        return "Run";
    }
}

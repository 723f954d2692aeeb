/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.BeforeRunTaskProvider (not in Debian's 183
 * jars): makes and runs one kind of before-run task; registered as the extension "stepsBeforeRunProvider".
 */
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.util.Key;

import javax.swing.Icon;

public abstract class BeforeRunTaskProvider<T extends BeforeRunTask<?>> {
    public abstract Key<T> getId();

    public abstract String getName();

    public Icon getIcon() {
        return null;
    }

    public Icon getTaskIcon(T task) {
        return null;
    }

    public boolean isConfigurable() {
        return false;
    }

    public boolean canExecuteTask(RunConfiguration configuration, T task) {
        return true;
    }

    public abstract T createTask(RunConfiguration runConfiguration);

    public abstract boolean executeTask(DataContext context, RunConfiguration configuration,
                                        ExecutionEnvironment environment, T task);
}

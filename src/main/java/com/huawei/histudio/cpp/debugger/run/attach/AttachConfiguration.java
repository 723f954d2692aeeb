/*
 * A run configuration for attaching a native debugger to a process that is already running. The
 * caller stores the target ddmlib Client with setClient, and getState wraps the configuration in a
 * LaunchAttachState, which reads that client back when executed. Validation reports no errors, and
 * the compile-before-launch option is excluded.
 */
package com.huawei.histudio.cpp.debugger.run.attach;

import com.android.ddmlib.Client;
import com.android.tools.idea.run.AndroidRunConfiguration;
import com.android.tools.idea.run.ConsoleProvider;
import com.android.tools.idea.run.ValidationError;
import com.google.common.collect.Lists;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AttachConfiguration extends AndroidRunConfiguration {
    /**
     * Target process; it must be set before execution, since LaunchAttachState reads it directly.
     */
    private Client client;

    public AttachConfiguration(Project project, ConfigurationFactory factory) {
        super(project, factory);
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public Client getClient() {
        return this.client;
    }

    @Override
    public ConsoleProvider getConsoleProvider() {
        return super.getConsoleProvider();
    }

    public boolean isExcludeCompileBeforeLaunchOption() {
        return true;
    }


    /**
     * Runs the inherited pre-run validation for the executor before creating the state. A null
     * executor or environment raises IllegalArgumentException.
     */
    public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment env) throws ExecutionException {
        if (executor == null) {
            throwNullArgument(0);
        }
        if (env == null) {
            throwNullArgument(1);
        }

        validateBeforeRun(executor);

        return new LaunchAttachState(env, this);
    }

    /**
     * Always returns a new empty list, so this configuration never reports validation errors.
     */
    public List<ValidationError> validate(@Nullable Executor executor) {
        return Lists.newArrayList();
    }

    /**
     * Code 1 names env and any other code names executor; both refer to getState.
     */
    private static void throwNullArgument(int i) {
        Object[] objs = new Object[3];
        switch (i) {
            case 1:
                objs[0] = "env";
                break;
            default:
                objs[0] = "executor";
        }

        objs[1] = "com/huawei/histudio/cpp/debugger/run/attach/AttachConfiguration";
        objs[2] = "getState";
        String msg = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objs);
        throw new IllegalArgumentException(msg);
    }
}

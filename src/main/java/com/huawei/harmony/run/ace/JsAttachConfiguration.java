/*
 * Holds a run configuration that attaches to an already running process instead of launching one.
 * A caller stores the target ddmlib Client through setClient, and getState hands this
 * configuration to a JsAttachState, which reads the client back when it executes. Validation
 * always returns an empty list, so no configuration error blocks the run.
 */
package com.huawei.harmony.run.ace;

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

public class JsAttachConfiguration extends AndroidRunConfiguration {
    public JsAttachConfiguration(
            Project project, ConfigurationFactory factory) {
        super(project, factory);
    }

    /**
     * Set only through setClient and never reset here. It stays null until a caller assigns it;
     * JsAttachState takes null as the lite simulator's app, which has no client.
     */
    private Client myClient;

    @Override
    public RunProfileState getState(
            @NotNull Executor executor, @NotNull ExecutionEnvironment env)
            throws ExecutionException {
        // The inherited pre-run checks run before any state is built, so a failure surfaces from
        // getState and no state is created.
        validateBeforeRun(executor);
        return new JsAttachState(env, this);
    }

    public void setClient(Client client) {
        myClient = client;
    }

    public Client getClient() {
        return myClient;
    }

    @Override
    public ConsoleProvider getConsoleProvider() {
        return super.getConsoleProvider();
    }

    /**
     * Returns whether the "Launch Options: Before launch: Compile sources" configuration option should
     * be excluded.
     */
    @Override
    public boolean isExcludeCompileBeforeLaunchOption() {
        return true;
    }

    @Override
    public List<ValidationError> validate(@Nullable Executor executor) {
        return Lists.newArrayList();
    }
}

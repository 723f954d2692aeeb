/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.DefaultDebugUIEnvironment (not in Debian's 183
 * jars): the Java debug environment of a run: attach to the remote connection, named after the run profile.
 */
package com.intellij.debugger;

import com.intellij.execution.configurations.RemoteConnection;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;

/**
 * Names the session after the run profile, or "Java" without one; unlike the platform, it ignores
 * state and pollConnection and keeps only the remote connection.
 */
public class DefaultDebugUIEnvironment implements DebugUIEnvironment {
    private final ExecutionEnvironment executionEnvironment;
    private final DebugEnvironment environment;

    public DefaultDebugUIEnvironment(ExecutionEnvironment environment, RunProfileState state,
                                     RemoteConnection remoteConnection, boolean pollConnection) {
        executionEnvironment = environment;
        String name = environment.getRunProfile() == null ? "Java" : environment.getRunProfile().getName();
        this.environment = new DebugEnvironment() {
            @Override
            public RemoteConnection getRemoteConnection() {
                return remoteConnection;
            }

            @Override
            public String getSessionName() {
                return name;
            }
        };
    }

    @Override
    public DebugEnvironment getEnvironment() {
        return environment;
    }

    @Override
    public RunContentDescriptor getReuseContent() {
        return executionEnvironment.getContentToReuse();
    }

    @Override
    public RunProfile getRunProfile() {
        return executionEnvironment.getRunProfile();
    }
}

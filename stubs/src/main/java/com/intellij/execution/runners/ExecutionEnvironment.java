/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.runners.ExecutionEnvironment
 * (not in Debian's 183 jars): one run of a profile: project, executor, runner, profile and the content to reuse.
 */
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.concurrent.atomic.AtomicLong;

public class ExecutionEnvironment extends UserDataHolderBase {
    private static final AtomicLong IDS = new AtomicLong();

    private final Project project;
    private final Executor executor;
    private final ProgramRunner runner;
    private final RunProfile runProfile;
    private final RunnerAndConfigurationSettings settings;
    private final RunContentDescriptor contentToReuse;
    /**
     * Each instance takes a fresh id from the shared counter as it is constructed, builder copies
     * included; the platform class starts at 0 and draws an id only in assignNewExecutionId.
     */
    private final long executionId = IDS.incrementAndGet();

    public ExecutionEnvironment(Executor executor, ProgramRunner runner, RunnerAndConfigurationSettings settings,
                                Project project) {
        this(project, executor, runner, settings.getConfiguration(), settings, null);
    }

    ExecutionEnvironment(Project project, Executor executor, ProgramRunner runner, RunProfile runProfile,
                         RunnerAndConfigurationSettings settings, RunContentDescriptor contentToReuse) {
        this.project = project;
        this.executor = executor;
        this.runner = runner;
        this.runProfile = runProfile;
        this.settings = settings;
        this.contentToReuse = contentToReuse;
    }

    public Project getProject() {
        return project;
    }

    public Executor getExecutor() {
        return executor;
    }

    public ProgramRunner getRunner() {
        return runner;
    }

    public RunProfile getRunProfile() {
        return runProfile;
    }

    public RunnerAndConfigurationSettings getRunnerAndConfigurationSettings() {
        return settings;
    }

    public RunContentDescriptor getContentToReuse() {
        return contentToReuse;
    }

    public long getExecutionId() {
        return executionId;
    }
}

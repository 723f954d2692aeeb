/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.runners.ExecutionEnvironmentBuilder
 * (not in Debian's 183 jars): copies an environment with some parts replaced.
 */
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;

public final class ExecutionEnvironmentBuilder {
    private final Project project;
    private Executor executor;
    private ProgramRunner runner;
    private RunProfile runProfile;
    private RunnerAndConfigurationSettings settings;
    private RunContentDescriptor contentToReuse;

    public ExecutionEnvironmentBuilder(ExecutionEnvironment copySource) {
        project = copySource.getProject();
        executor = copySource.getExecutor();
        runner = copySource.getRunner();
        runProfile = copySource.getRunProfile();
        settings = copySource.getRunnerAndConfigurationSettings();
        contentToReuse = copySource.getContentToReuse();
    }

    public ExecutionEnvironmentBuilder executor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public ExecutionEnvironmentBuilder contentToReuse(RunContentDescriptor contentToReuse) {
        this.contentToReuse = contentToReuse;
        return this;
    }

    public ExecutionEnvironment build() {
        return new ExecutionEnvironment(project, executor, runner, runProfile, settings, contentToReuse);
    }
}

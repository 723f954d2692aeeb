/*
 * Runs a single Gradle task described by a GradleConfiguration through the IntelliJ
 * external-system API. runGradleTask first turns the configuration into execution settings plus
 * the default run executor id with buildTaskInfo. It then hands them to ExternalSystemUtil.runTask
 * in background async mode, so the call returns before the task finishes and any outcome reaches
 * only the optional callback.
 */
package com.huawei.common;

import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.execution.ExternalSystemTaskExecutionSettings;
import com.intellij.openapi.externalSystem.model.execution.ExternalTaskExecutionInfo;
import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode;
import com.intellij.openapi.externalSystem.task.TaskCallback;
import com.intellij.openapi.externalSystem.util.ExternalSystemUtil;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class GradleTaskManage {
    private GradleTaskManage() {
        // not called
    }

    /**
     * Executes the gradle task defined by the given task configuration.
     *
     * @param gradleMapleConfiguration config to run task
     * @param project project to run task
     */
    public static void runGradleTask(@NotNull GradleConfiguration gradleMapleConfiguration, Project project) {
        // Passes a null callback, so the caller gets no notice of the task's success or failure.
        runGradleTask(gradleMapleConfiguration, project, null);
    }

    public static void runGradleTask(@NotNull GradleConfiguration gradleMapleConfiguration, Project project,
            TaskCallback callback) {
        Objects.requireNonNull(gradleMapleConfiguration, "gradleMapleConfiguration should not be null");
        final ExternalTaskExecutionInfo taskExecutionInfo = buildTaskInfo(gradleMapleConfiguration);
        final ProjectSystemId projectSystemId = gradleMapleConfiguration.getProjectSystemId();
        // IN_BACKGROUND_ASYNC makes runTask return at once; a non-null callback is the only way to
        // react when the task ends.
        ExternalSystemUtil.runTask(taskExecutionInfo.getSettings(), taskExecutionInfo.getExecutorId(), project,
                projectSystemId, callback, ProgressExecutionMode.IN_BACKGROUND_ASYNC);
    }

    /*
     * Builds an ExternalTaskExecutionInfo from the given task configuration, using
     * {@code DefaultRunExecutor.EXECUTOR_ID} as the executor.
     */
    public static ExternalTaskExecutionInfo buildTaskInfo(@NotNull GradleConfiguration gradleMapleConfiguration) {
        Objects.requireNonNull(gradleMapleConfiguration, "gradleMapleConfiguration should not be null");
        final ExternalSystemTaskExecutionSettings settings = new ExternalSystemTaskExecutionSettings();
        settings.setExternalProjectPath(gradleMapleConfiguration.getPath());
        // The whole tasks string becomes the single list element; it is not split into separate
        // task names here.
        settings.setTaskNames(Collections.singletonList(gradleMapleConfiguration.getTasks()));
        settings.setScriptParameters(gradleMapleConfiguration.getArguments());
        settings.setVmOptions(gradleMapleConfiguration.getVmOptions());
        // getProjectSystemId never returns null, so a configuration built without an id still gets
        // the GRADLE default here.
        settings.setExternalSystemIdString(gradleMapleConfiguration.getProjectSystemId().toString());
        return new ExternalTaskExecutionInfo(settings, DefaultRunExecutor.EXECUTOR_ID);
    }
}

/*
 * Turns a GradleConfiguration into IntelliJ external-system execution settings and starts the task
 * through ExternalSystemUtil. buildTaskInfo does the mapping and pairs it with the default Run
 * executor id. runGradleTask builds that info and runs it asynchronously in the background,
 * passing an optional callback.
 */
package com.huawei.ide.preview.util.gradle;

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

/**
 * gradle 辅助方法
 */
public class GradleTaskManager {
    private GradleTaskManager() {
    }

    /**
     * 执行 gradle 任务
     *
     * @param gradleMapleConfiguration gradle 配置
     * @param project .
     */
    public static void runGradleTask(@NotNull GradleConfiguration gradleMapleConfiguration, Project project) {
        // Runs without a callback, so the caller gets no notice when the task completes or fails.
        runGradleTask(gradleMapleConfiguration, project, null);
    }

    /**
     * 执行 gradle 任务
     *
     * @param gradleMapleConfiguration gradle 配置
     * @param project .
     * @param taskCallback gradle 任务回调
     */
    public static void runGradleTask(
        @NotNull GradleConfiguration gradleMapleConfiguration, Project project, TaskCallback taskCallback) {
        Objects.requireNonNull(gradleMapleConfiguration, "gradleMapleConfiguration should not be null");
        ExternalTaskExecutionInfo taskExecutionInfo = buildTaskInfo(gradleMapleConfiguration);
        ProjectSystemId projectSystemId = gradleMapleConfiguration.getProjectSystemId();
        // IN_BACKGROUND_ASYNC returns before the task finishes; outcomes reach the caller only
        // through taskCallback, which may be null.
        ExternalSystemUtil.runTask(
            taskExecutionInfo.getSettings(),
            taskExecutionInfo.getExecutorId(),
            project,
            projectSystemId,
            taskCallback,
                ProgressExecutionMode.IN_BACKGROUND_ASYNC);
    }

    public static ExternalTaskExecutionInfo buildTaskInfo(
        @NotNull GradleConfiguration gradleMapleConfiguration) {
        Objects.requireNonNull(gradleMapleConfiguration, "gradleMapleConfiguration should not be null");

        ExternalSystemTaskExecutionSettings settings = new ExternalSystemTaskExecutionSettings();
        settings.setExternalProjectPath(gradleMapleConfiguration.getPath());
        // The whole tasks string becomes a single task-name entry, such as
        // ":entry:compileDebugJsWithNodeJs"; this method does not split it.
        settings.setTaskNames(Collections.singletonList(gradleMapleConfiguration.getTasks()));
        // Arguments become script parameters, for example -Pjs_watch_mode=true from GradleUtil.
        settings.setScriptParameters(gradleMapleConfiguration.getArguments());
        settings.setVmOptions(gradleMapleConfiguration.getVmOptions());
        // Calling getProjectSystemId fills in the default Gradle id when none was set, so the
        // settings always carry an id string.
        settings.setExternalSystemIdString(gradleMapleConfiguration.getProjectSystemId().toString());
        return new ExternalTaskExecutionInfo(settings, DefaultRunExecutor.EXECUTOR_ID);
    }
}

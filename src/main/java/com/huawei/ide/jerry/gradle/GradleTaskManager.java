/*
 * Static helpers that start the project's compileDebugJsWithNodeJs Gradle task through the IDE's
 * external-system runner, and stop its watch process. watchProject and buildProject differ only in
 * the js_watch_mode value they pass to createBuildTask, which fills in a GradleConfiguration.
 * runGradleTask turns that configuration into execution settings through buildTaskInfo and starts
 * it in the background, so callers learn the outcome only through the TaskCallback.
 * terminateWatchTask looks up a node process by a key built from the project name and kills it.
 */
package com.huawei.ide.jerry.gradle;

import com.huawei.ide.jerry.util.ShellUtils;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.execution.ExternalSystemTaskExecutionSettings;
import com.intellij.openapi.externalSystem.model.execution.ExternalTaskExecutionInfo;
import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode;
import com.intellij.openapi.externalSystem.task.TaskCallback;
import com.intellij.openapi.externalSystem.util.ExternalSystemUtil;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Gradle任务管理类
 */
public class GradleTaskManager {
    private static final Logger LOG = Logger.getInstance(GradleTaskManager.class);

    /**
     * Private constructor, since the class is used only through its static methods.
     */
    private GradleTaskManager() {
    }

    /**
     * 运行 gradle 任务
     *
     * @param gradleConfiguration Gradle配置信息
     * @param project 工程
     * @param taskCallback Build任务回调
     */
    public static void runGradleTask(@NotNull GradleConfiguration gradleConfiguration, Project project,
                                     TaskCallback taskCallback) {
        Objects.requireNonNull(gradleConfiguration, "gradleMapleConfiguration should not be null");

        ExternalTaskExecutionInfo taskExecutionInfo = buildTaskInfo(gradleConfiguration);

        ProjectSystemId projectSystemId = gradleConfiguration.getProjectSystemId();

        // IN_BACKGROUND_ASYNC makes this call return at once; taskCallback's onSuccess or
        // onFailure runs when the task ends.
        ExternalSystemUtil.runTask(taskExecutionInfo.getSettings(), taskExecutionInfo.getExecutorId(), project,
                projectSystemId, taskCallback, ProgressExecutionMode.IN_BACKGROUND_ASYNC);
    }

    /**
     * 封装 gradle 任务属性
     *
     * @param gradleConfiguration Gradle配置信息
     * @return ExternalTaskExecutionInfo 外部系统的任务执行信息
     */
    public static ExternalTaskExecutionInfo buildTaskInfo(@NotNull GradleConfiguration gradleConfiguration) {
        Objects.requireNonNull(gradleConfiguration, "gradleMapleConfiguration should not be null");

        ExternalSystemTaskExecutionSettings settings = new ExternalSystemTaskExecutionSettings();
        settings.setExternalProjectPath(gradleConfiguration.getPath());
        settings.setTaskNames(Collections.singletonList(gradleConfiguration.getTasks()));
        settings.setScriptParameters(gradleConfiguration.getArguments());
        settings.setVmOptions(gradleConfiguration.getVmOptions());
        // A configuration built with a null id gets the default Gradle id here through
        // getProjectSystemId; runGradleTask passes the same id to runTask.
        settings.setExternalSystemIdString(gradleConfiguration.getProjectSystemId().toString());
        // Pairs the settings with the standard Run executor id.
        return new ExternalTaskExecutionInfo(settings, DefaultRunExecutor.EXECUTOR_ID);
    }

    /**
     * 终止监听任务
     *
     * @param project 工程
     */
    public static void terminateWatchTask(@NotNull Project project) {
        if (project == null) {
            return;
        }
        // The doubled percent sign yields a single literal %, so a project named demo gives the
        // key webpack%--title=demo.
        final String webpackGrepKey = String.format(Locale.ENGLISH, "webpack%%--title=%s", project.getName());
        int pid = ShellUtils.getProcessId("node", webpackGrepKey);
        ShellUtils.killProcess(pid);
    }

    /**
     * triggers the Watch mode of the gradle task
     *
     * @param project 工程
     * @param taskCallback Build回调任务
     */
    public static void watchProject(@NotNull Project project, TaskCallback taskCallback) {
        createBuildTask(project, true, taskCallback);
    }

    /**
     * 非热更新 - trigger the gradle task
     *
     * @param project 工程
     * @param taskCallback Build回调任务
     */
    public static void buildProject(@NotNull Project project, TaskCallback taskCallback) {
        createBuildTask(project, false, taskCallback);
    }

    /**
     * create gradle Build task
     *
     * @param project 工程
     * @param watchMode 是否热更新
     * @param taskCallback Build回调任务
     */
    public static void createBuildTask(@NotNull Project project, Boolean watchMode, TaskCallback taskCallback) {
        if (project == null) {
            return;
        }
        // A null system id falls back to Gradle. The arguments are -Pjs_watch_mode=true for watch
        // mode and -Pjs_watch_mode=false otherwise, and %b also prints false if watchMode is null.
        // The project base path becomes the external project path.
        GradleConfiguration gradleConfiguration = new GradleConfiguration("compileDebugJsWithNodeJs",
                null, project.getBasePath(),
                String.format(Locale.ENGLISH, "-Pjs_watch_mode=%b", watchMode));
        GradleTaskManager.runGradleTask(gradleConfiguration, project, taskCallback);
    }
}

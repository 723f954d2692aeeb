/*
 * Starts and stops continuous JS compilation for a module by running the same Gradle task at the
 * project base path, with either a watch-mode or a stop-watch-mode project property.
 */
package com.huawei.ide.preview.util.gradle;

import com.intellij.openapi.externalSystem.task.TaskCallback;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class GradleUtil {
    private static final String TASK_NAME = "compileDebugJsWithNodeJs";

    /**
     * 实时编译js
     *
     * @param project .
     * @param module .
     */
    public static void watchProject(@NotNull Project project, @NotNull Module module, TaskCallback listener) {
        // For a module named entry the task path is :entry:compileDebugJsWithNodeJs; the null
        // system id later defaults to Gradle.
        String task = String.format(Locale.ENGLISH, ":%s:%s", module.getName(), TASK_NAME);
        GradleConfiguration gradleConfiguration = new GradleConfiguration(task, null, project.getBasePath(),
            "-Pjs_watch_mode=true");
        GradleTaskManager.runGradleTask(gradleConfiguration, project, listener);
    }

    /**
     * 停止实时编译 js
     *
     * @param project .
     * @param module .
     */
    public static void stopWatchProject(@NotNull Project project, @NotNull Module module) {
        String task = String.format(Locale.ENGLISH, ":%s:%s", module.getName(), TASK_NAME);
        GradleConfiguration gradleConfiguration = new GradleConfiguration(task, null, project.getBasePath(),
            "-Pstop_js_watch_mode=true");
        // The stop run has no callback, so it returns at once and its outcome is not reported to
        // the caller.
        GradleTaskManager.runGradleTask(gradleConfiguration, project);
    }
}

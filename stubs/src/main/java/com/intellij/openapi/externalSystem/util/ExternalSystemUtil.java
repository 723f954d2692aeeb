// Stand-in for the IntelliJ Platform's ExternalSystemUtil (com.intellij.openapi.externalSystem.util.ExternalSystemUtil),
// which Debian's 183 jars lack: runs a task of an external build system. For Gradle it runs the project's Gradle
// wrapper (gradlew), or else gradle from the PATH, in the project folder with the tasks, arguments and VM options
// given, prints its output, and tells the callback whether it exited with 0. Async modes run it on a pooled thread.
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.externalSystem.model.execution.ExternalSystemTaskExecutionSettings;
import com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode;
import com.intellij.openapi.externalSystem.task.TaskCallback;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.execution.ParametersListUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ExternalSystemUtil {
    private ExternalSystemUtil() {
    }

    public static void runTask(@NotNull ExternalSystemTaskExecutionSettings taskSettings, @NotNull String executorId,
                               @NotNull Project project, @NotNull ProjectSystemId externalSystemId,
                               @Nullable TaskCallback callback, @NotNull ProgressExecutionMode progressExecutionMode) {
        Runnable task = () -> {
            boolean ok = run(taskSettings, externalSystemId);
            if (callback != null) {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        };
        boolean async = progressExecutionMode != ProgressExecutionMode.MODAL_SYNC
                && progressExecutionMode != ProgressExecutionMode.NO_PROGRESS_SYNC;
        if (async && ApplicationManager.getApplication() != null) {
            ApplicationManager.getApplication().executeOnPooledThread(task);
        } else {
            task.run();
        }
    }

    private static boolean run(ExternalSystemTaskExecutionSettings settings, ProjectSystemId systemId) {
        if (!"GRADLE".equalsIgnoreCase(systemId.getId())) {
            System.err.println("No runner for the external system " + systemId.getReadableName());
            return false;
        }
        File dir = new File(StringUtil.notNullize(settings.getExternalProjectPath(), "."));
        List<String> command = new ArrayList<>();
        File wrapper = new File(dir, SystemInfo.isWindows ? "gradlew.bat" : "gradlew");
        command.add(wrapper.isFile() ? wrapper.getAbsolutePath() : "gradle");
        // Each task name is one argument, as the build system gets it.
        command.addAll(settings.getTaskNames());
        command.addAll(ParametersListUtil.parse(StringUtil.notNullize(settings.getScriptParameters())));
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
        if (!StringUtil.isEmptyOrSpaces(settings.getVmOptions())) {
            builder.environment().put("GRADLE_OPTS", settings.getVmOptions());
        }
        try {
            Process process = builder.start();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = out.readLine(); line != null; line = out.readLine()) {
                    System.out.println(line);
                }
            }
            return process.waitFor() == 0;
        } catch (IOException e) {
            System.err.println("Cannot run " + command + ": " + e.getMessage());
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}

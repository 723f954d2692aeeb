/*
 * Post-sync setup step that subscribes itself to Gradle sync events once per project and then runs
 * the generateDebugResources task after each successful sync. A user-data flag on the project
 * prevents repeated setup runs from registering duplicate listeners.
 */
package com.huawei.tools.idea.gradle.project.sync.setup;

import com.android.tools.idea.gradle.project.sync.GradleSyncListener;
import com.android.tools.idea.gradle.project.sync.GradleSyncState;
import com.android.tools.idea.gradle.project.sync.setup.post.ProjectSetupStep;
import com.huawei.common.GradleConfiguration;
import com.huawei.common.GradleTaskManage;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResourcesSetup extends ProjectSetupStep implements GradleSyncListener {
    private static final String TASK_NAME = "generateDebugResources";
    /**
     * One status for all projects this instance listens to; FINISHED means a new task may be
     * started.
     */
    private TaskStatus myTaskStatus = TaskStatus.FINISHED;
    private static final Key<Boolean> SYNC_LISTENER_SUBSCRIBED = Key.create("ResourcesSetup.syncListenerSubscribed");

    @Override
    public void setUpProject(@NotNull Project project, @Nullable ProgressIndicator indicator) {
        // Default projects are skipped, and the flag is set before subscribing, so later calls see
        // it and do not subscribe again.
        if (project != null && !project.isDefault() && project.getUserData(SYNC_LISTENER_SUBSCRIBED) == null) {
            project.putUserData(SYNC_LISTENER_SUBSCRIBED, Boolean.TRUE);
            GradleSyncState.subscribe(project, this);
        }
    }

    @Override
    public void syncSucceeded(@NotNull Project project) {
        Objects.requireNonNull(project, "project should not be null");
        // Status returns to FINISHED as soon as runGradleTask returns, so this guard only blocks
        // re-entry while that call is in progress.
        if (myTaskStatus == TaskStatus.FINISHED) {
            myTaskStatus = TaskStatus.RUNNING;
            // Only the task name and the project base path are supplied; the other configuration
            // arguments are left null.
            GradleConfiguration gradleMapleConfiguration = new GradleConfiguration(TASK_NAME, null, project.getBasePath(), null);
            GradleTaskManage.runGradleTask(gradleMapleConfiguration, project, null);
            myTaskStatus = TaskStatus.FINISHED;
        }

    }

    /**
     * Gradle 任务的状态
     */
    private enum TaskStatus {
        RUNNING,
        FINISHED
    }
}

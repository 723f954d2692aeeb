/*
 * Brings a project up to date after a wizard has written files into it. The default implementation
 * refreshes the project folder on disk and then asks Gradle to sync the project and generate
 * sources.
 */
package com.huawei.tools.idea.npw.model;

import com.android.tools.idea.gradle.project.sync.GradleSyncInvoker;
import com.google.wireless.android.sdk.stats.GradleSyncStats;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Re-reads a project after a wizard wrote files into it.
 */
public interface ProjectSyncInvoker {
    void syncProject(@NotNull Project project);

    /**
     * Refreshes the project folder and asks for a Gradle sync.
     */
    class DefaultProjectSyncInvoker implements ProjectSyncInvoker {
        @Override
        public void syncProject(@NotNull Project project) {
            // A project without a base path skips the refresh but is still synced.
            if (project.getBasePath() != null) {
                VirtualFile dir = LocalFileSystem.getInstance().refreshAndFindFileByPath(project.getBasePath());
                if (dir != null) {
                    // Refreshes asynchronously and recursively, so new files below the folder are
                    // seen.
                    dir.refresh(true, true);
                }
            }
            // The sync is requested whether or not the folder was found.
            GradleSyncInvoker.getInstance().requestProjectSyncAndSourceGeneration(project,
                GradleSyncStats.Trigger.TRIGGER_PROJECT_MODIFIED);
        }
    }
}

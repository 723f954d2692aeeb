// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.sync); no registry serves it.
package com.android.tools.idea.gradle.project.sync;

import com.android.tools.idea.Projects;
import com.android.tools.idea.gradle.project.sync.setup.post.ModuleSetupStep;
import com.android.tools.idea.gradle.project.sync.setup.post.ProjectSetupStep;
import com.android.tools.idea.gradle.run.GradleTaskRunner;
import com.android.tools.idea.gradle.util.BuildMode;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.wireless.android.sdk.stats.GradleSyncStats;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.Collections;

/**
 * Syncs a project with Gradle: runs Gradle (its "tasks" task, which configures every project of the build),
 * then the registered set-up steps, and tells the sync listeners.
 */
public class GradleSyncInvoker {
    private static final GradleSyncInvoker INSTANCE = new GradleSyncInvoker();

    public static GradleSyncInvoker getInstance() {
        return INSTANCE;
    }

    public void requestProjectSyncAndSourceGeneration(Project project, GradleSyncStats.Trigger trigger) {
        GradleSyncState state = GradleSyncState.getInstance(project);
        if (state.isSyncInProgress()) {
            return;
        }
        state.syncStarted();
        Runnable sync = () -> {
            String error = null;
            try {
                // The stub only runs Gradle's "tasks" task and then the set-up steps, and fetches
                // no Gradle models, while a sync in Android Studio builds the module models
                // through the Gradle Tooling API.
                ListMultimap<Path, String> tasks = ArrayListMultimap.create();
                tasks.put(Projects.getBaseDirPath(project).toPath(), "tasks");
                if (!GradleTaskRunner.newRunner(project).run(tasks, BuildMode.SOURCE_GEN, Collections.emptyList())) {
                    error = "Gradle sync failed";
                } else {
                    for (ProjectSetupStep step : ProjectSetupStep.EP_NAME.getExtensions()) {
                        step.setUpProject(project, null);
                    }
                    for (Module module : ModuleManager.getInstance(project).getModules()) {
                        for (ModuleSetupStep step : ModuleSetupStep.EP_NAME.getExtensions()) {
                            step.setUpModule(module, null);
                        }
                    }
                }
            } catch (Exception e) {
                error = "Gradle sync failed: " + e.getMessage();
            } finally {
                state.syncEnded(error);
            }
        };
        if (ApplicationManager.getApplication() == null) {
            sync.run();
        } else {
            ApplicationManager.getApplication().executeOnPooledThread(sync);
        }
    }
}

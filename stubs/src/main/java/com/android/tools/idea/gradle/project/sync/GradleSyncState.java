// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.sync); no registry serves it.
package com.android.tools.idea.gradle.project.sync;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Whether a project is being synced with Gradle, and who is told of syncs. */
public class GradleSyncState {
    private static final Map<Project, GradleSyncState> STATES = new ConcurrentHashMap<>();

    private final Project myProject;
    private final List<GradleSyncListener> myListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mySyncInProgress;

    private GradleSyncState(Project project) {
        myProject = project;
    }

    public static GradleSyncState getInstance(Project project) {
        return STATES.computeIfAbsent(project, GradleSyncState::new);
    }

    public static void subscribe(Project project, GradleSyncListener listener) {
        getInstance(project).myListeners.add(listener);
    }

    public boolean isSyncInProgress() {
        return mySyncInProgress;
    }

    void syncStarted() {
        mySyncInProgress = true;
        for (GradleSyncListener listener : myListeners) {
            listener.syncStarted(myProject);
        }
    }

    void syncEnded(String errorMessage) {
        mySyncInProgress = false;
        for (GradleSyncListener listener : myListeners) {
            if (errorMessage == null) {
                listener.syncSucceeded(myProject);
            } else {
                listener.syncFailed(myProject, errorMessage);
            }
        }
    }
}

// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.sync); no registry serves it.
package com.android.tools.idea.gradle.project.sync;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.messages.Topic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Whether a project is being synced with Gradle, and who is told of syncs. */
public class GradleSyncState {
    private static final Map<Project, GradleSyncState> STATES = new ConcurrentHashMap<>();

    private static final Topic<GradleSyncListener> GRADLE_SYNC_TOPIC = new Topic<>("Gradle sync", GradleSyncListener.class);

    private final Project myProject;
    private volatile boolean mySyncInProgress;

    private GradleSyncState(Project project) {
        myProject = project;
    }

    /**
     * The stub keeps one state per project in a static map, while Android Studio's is a project
     * service.
     */
    public static GradleSyncState getInstance(Project project) {
        return STATES.computeIfAbsent(project, GradleSyncState::new);
    }

    public static MessageBusConnection subscribe(Project project, GradleSyncListener listener) {
        MessageBusConnection connection = project.getMessageBus().connect();
        connection.subscribe(GRADLE_SYNC_TOPIC, listener);
        return connection;
    }

    public boolean isSyncInProgress() {
        return mySyncInProgress;
    }

    void syncStarted() {
        mySyncInProgress = true;
        myProject.getMessageBus().syncPublisher(GRADLE_SYNC_TOPIC).syncStarted(myProject);
    }

    void syncEnded(String errorMessage) {
        mySyncInProgress = false;
        GradleSyncListener listeners = myProject.getMessageBus().syncPublisher(GRADLE_SYNC_TOPIC);
        if (errorMessage == null) {
            listeners.syncSucceeded(myProject);
        } else {
            listeners.syncFailed(myProject, errorMessage);
        }
    }
}

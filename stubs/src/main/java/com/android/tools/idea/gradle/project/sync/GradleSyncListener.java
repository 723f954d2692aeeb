// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.sync); no registry serves it.
package com.android.tools.idea.gradle.project.sync;

import com.intellij.openapi.project.Project;

/** Told of a Gradle sync's progress. */
public interface GradleSyncListener {
    default void syncStarted(Project project) {
    }

    default void syncSucceeded(Project project) {
    }

    default void syncFailed(Project project, String errorMessage) {
    }
}

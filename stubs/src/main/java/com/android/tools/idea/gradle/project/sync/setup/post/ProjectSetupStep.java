// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.sync.setup.post); no registry serves it.
package com.android.tools.idea.gradle.project.sync.setup.post;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

/** A step run on a project after each Gradle sync. */
public abstract class ProjectSetupStep {
    public static final ExtensionPointName<ProjectSetupStep> EP_NAME =
            ExtensionPointName.create("com.android.gradle.sync.postSyncProjectSetupStep");

    public abstract void setUpProject(Project project, ProgressIndicator indicator);
}

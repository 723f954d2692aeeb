// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project); no registry serves it.
package com.android.tools.idea.gradle.project;

import com.intellij.openapi.project.Project;

import java.io.File;

/** Whether a project is built by Gradle. */
public class GradleProjectInfo {
    private final Project myProject;

    private GradleProjectInfo(Project project) {
        myProject = project;
    }

    public static GradleProjectInfo getInstance(Project project) {
        return new GradleProjectInfo(project);
    }

    /** Whether the project directory holds a Gradle build script. */
    public boolean isBuildWithGradle() {
        String base = myProject.getBasePath();
        return base != null && (new File(base, "build.gradle").isFile() || new File(base, "settings.gradle").isFile());
    }
}

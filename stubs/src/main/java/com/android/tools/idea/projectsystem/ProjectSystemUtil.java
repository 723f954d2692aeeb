// Stand-in for the Android Studio plug-in API (com.android.tools.idea.projectsystem); no registry serves it.
package com.android.tools.idea.projectsystem;

import com.intellij.openapi.project.Project;

/** The build system of a project (Gradle here: files can be created). */
public final class ProjectSystemUtil {
    private ProjectSystemUtil() {
    }

    public static AndroidProjectSystem getProjectSystem(Project project) {
        return () -> true;
    }
}

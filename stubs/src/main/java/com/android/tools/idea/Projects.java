// Stand-in for the Android Studio plug-in API (com.android.tools.idea); no registry serves it.
package com.android.tools.idea;

import com.intellij.openapi.project.Project;

import java.io.File;

/** Project helpers. */
public final class Projects {
    private Projects() {
    }

    public static File getBaseDirPath(Project project) {
        return new File(project.getBasePath() == null ? "" : project.getBasePath());
    }
}

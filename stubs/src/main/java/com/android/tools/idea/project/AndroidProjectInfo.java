// Stand-in for the Android Studio plug-in API (com.android.tools.idea.project); no registry serves it.
package com.android.tools.idea.project;

import com.android.tools.idea.apk.ApkFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

/** What kind of Android project a project is. */
public class AndroidProjectInfo {
    private final Project myProject;

    private AndroidProjectInfo(Project project) {
        myProject = project;
    }

    public static AndroidProjectInfo getInstance(Project project) {
        return new AndroidProjectInfo(project);
    }

    /** Whether the project was made from an APK (a module has an APK facet). */
    public boolean isApkProject() {
        for (Module module : ModuleManager.getInstance(myProject).getModules()) {
            if (ApkFacet.getInstance(module) != null) {
                return true;
            }
        }
        return false;
    }
}

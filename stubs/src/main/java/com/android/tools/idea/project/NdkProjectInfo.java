// Stand-in for the Android Studio plug-in API (com.android.tools.idea.project); no registry serves it.
package com.android.tools.idea.project;

import com.android.tools.idea.gradle.project.model.NdkModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

/** Whether a project has native modules. */
public class NdkProjectInfo {
    private final Project myProject;

    private NdkProjectInfo(Project project) {
        myProject = project;
    }

    public static NdkProjectInfo get(Project project) {
        return new NdkProjectInfo(project);
    }

    public boolean hasNdkModules() {
        for (Module module : ModuleManager.getInstance(myProject).getModules()) {
            if (NdkModuleModel.get(module) != null) {
                return true;
            }
        }
        return false;
    }
}

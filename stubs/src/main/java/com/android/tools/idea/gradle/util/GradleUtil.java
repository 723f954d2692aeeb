// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.util); no registry serves it.
package com.android.tools.idea.gradle.util;

import com.android.tools.idea.gradle.project.facet.gradle.GradleFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

/** Gradle helpers. */
public final class GradleUtil {
    private GradleUtil() {
    }

    /** The build.gradle of a module (in its directory), or null. */
    public static VirtualFile getGradleBuildFile(Module module) {
        String path = module.getModuleFilePath();
        return path == null ? null : getGradleBuildFile(new File(path).getParentFile());
    }

    /** The build.gradle in a directory, or null. */
    public static VirtualFile getGradleBuildFile(File dir) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir, "build.gradle");
        return file.isFile() ? LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file) : null;
    }

    /** The module with a Gradle path (":app"), or null. */
    public static Module findModuleByGradlePath(Project project, String gradlePath) {
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            GradleFacet facet = GradleFacet.getInstance(module);
            if (facet != null && gradlePath.equals(facet.getConfiguration().GRADLE_PROJECT_PATH)) {
                return module;
            }
        }
        return null;
    }
}

/*
 * Decides whether an IDE project uses a Harmony Gradle plugin. The path and VirtualFile overloads
 * resolve their input to an open Project, and the Project overload scans that project's modules. A
 * project counts as Harmony when any module's Gradle build file applies a plugin whose text
 * contains one of the four plugin id constants.
 */
package com.huawei.common;

import com.android.tools.idea.gradle.parser.GradleBuildFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

public final class ProjectUtil {

    public static final String  GRADLE_HAP_PLUGIN = "com.huawei.ohos.hap";
    public static final String  GRADLE_LIBRARY_PLUGIN = "com.huawei.ohos.library";
    public static final String  GRADLE_APP_PLUGIN = "com.huawei.ohos.app";
    public static final String  GRADLE_ACE_PLUGIN = "com.huawei.ace.hap";

    /**
     * A null or empty path returns false before the file system is touched; otherwise the path is
     * refreshed, looked up and handed to the VirtualFile overload.
     */
    public static boolean isHarmonyProject(String projectPath, boolean doRefresh) {
        if (StringUtil.isEmpty(projectPath)) {
            return false;
        }

        VirtualFile projectVirtueFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(projectPath);
        return isHarmonyProject(projectVirtueFile);
    }

    public static boolean isHarmonyProject(VirtualFile projectRootFile, boolean doRefresh) {
        return isHarmonyProject(projectRootFile);
    }

    public static boolean isHarmonyProject(VirtualFile projectRootFile) {
        // The owning project is found by the platform's guess from the file; a file that belongs
        // to no open project yields false.
        Project project = com.intellij.openapi.project.ProjectUtil.guessProjectForFile(projectRootFile);
        if (project == null) {
            return false;
        }
        return isHarmonyProject(project);
    }

    public static boolean isHarmonyProject(@NotNull Project project) {
        // Stops at the first matching module; a project with no modules gives false.
        return Arrays.stream(ModuleManager.getInstance(project).getModules()).anyMatch(ProjectUtil::isHarmonyModule);
    }

    private static boolean isHarmonyModule(@NotNull Module module) {
        GradleBuildFile gradleBuildFile = GradleBuildFile.get(module);
        // A module without a Gradle build file, or whose build file has no PSI file, is never
        // treated as Harmony.
        if (gradleBuildFile == null || gradleBuildFile.getPsiFile() == null) {
            return false;
        }

        return gradleBuildFile.getPlugins().stream().anyMatch(ProjectUtil::isHarmonyGradlePlugin);
    }

    /**
     * Matching is by substring, so a plugin text such as "com.huawei.ohos.hap.extra" also counts
     * because it contains "com.huawei.ohos.hap".
     */
    public static boolean isHarmonyGradlePlugin(String plugin) {
        return StringUtil.isNotEmpty(plugin) && (plugin.contains(GRADLE_HAP_PLUGIN) || plugin.contains(GRADLE_APP_PLUGIN) || plugin.contains(GRADLE_ACE_PLUGIN) || plugin.contains(GRADLE_LIBRARY_PLUGIN));
    }
}

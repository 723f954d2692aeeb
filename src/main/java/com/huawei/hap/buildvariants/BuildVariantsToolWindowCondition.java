/*
 * Decides whether the build variants tool window appears for a project by checking its base
 * directory on disk for the Harmony Gradle plugin.
 */
package com.huawei.hap.buildvariants;

import com.huawei.common.HarmonyProjectDetector;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * 构建变体显示条件
 */
public class BuildVariantsToolWindowCondition implements Condition<Project> {
    public BuildVariantsToolWindowCondition() {
    }

    /**
     * 判断是否显示构建变体
     *
     * @param project 父项目
     * @return 是否显示
     */
    @Override
    public boolean value(@NotNull Project project) {
        if (project == null) {
            return false;
        }
        // Refreshing before lookup lets a base directory that was just created be found; a missing
        // directory leaves null and yields false.
        VirtualFile projectVirtueFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(project.getBasePath());
        if (projectVirtueFile != null) {
            boolean isHarmonyProject = HarmonyProjectDetector.containsHarmonyGradlePlugin(projectVirtueFile, true);
            // The window shows only when the detector does not find the plugin.
            return !isHarmonyProject;
        }
        return false;
    }
}

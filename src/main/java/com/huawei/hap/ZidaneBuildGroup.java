/*
 * Action group shown and enabled only when ProjectUtil recognises the project's base path as a
 * Harmony project, and hidden otherwise.
 */
package com.huawei.hap;

import com.huawei.common.ProjectUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class ZidaneBuildGroup extends DefaultActionGroup {
    private static final Logger LOG = Logger.getInstance(ZidaneBuildGroup.class);

    @Override
    public void update(@NotNull AnActionEvent e) {
        if (e == null) {
            return;
        }
        Project project = e.getProject();
        // With no project the method returns before touching the presentation, so its visibility
        // stays as it was.
        if (project == null) {
            return;
        }
        if (ProjectUtil.isHarmonyProject(project.getBasePath(), true)) {
            e.getPresentation().setEnabledAndVisible(true);
        } else {
            e.getPresentation().setEnabledAndVisible(false);
        }
    }
}

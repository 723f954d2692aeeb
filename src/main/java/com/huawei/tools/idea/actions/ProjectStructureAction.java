/*
 * Shows the project structure dialog of ProjectStructureConfigurable for the event's project, or
 * for the default project when none is open. For Gradle-built projects update keeps the action
 * visible, and enables it only while no Gradle sync is running. It hides the action for projects
 * with an empty base path or not built with Gradle.
 */
package com.huawei.tools.idea.actions;

import com.android.tools.idea.gradle.project.GradleProjectInfo;
import com.android.tools.idea.gradle.project.sync.GradleSyncState;
import com.huawei.tools.idea.gradle.structure.ProjectStructureConfigurable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Opens up the "Project Structure" dialog.
 */
public class ProjectStructureAction extends AnAction implements DumbAware {
    @Override
    public void update(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        Project project = e.getProject();
        // With no project, or with the default project, the action is shown and enabled, and
        // actionPerformed then works on the default project.
        if (project == null || project.isDefault()) {
            e.getPresentation().setEnabledAndVisible(true);
            return;
        }
        String projectPath = project.getBasePath();
        if (StringUtil.isEmpty(projectPath)) {
            e.getPresentation().setEnabledAndVisible(false);
            return;
        }
        if (GradleProjectInfo.getInstance(project).isBuildWithGradle()) {
            // The action stays visible during a sync but is greyed out until the sync finishes.
            boolean sync = !GradleSyncState.getInstance(project).isSyncInProgress();
            e.getPresentation().setEnabled(sync);
            e.getPresentation().setVisible(true);
        } else {
            e.getPresentation().setEnabledAndVisible(false);
        }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        Project project = e.getProject();
        if (project == null) {
            // With no project open, fall back to the default project.
            project = ProjectManager.getInstance().getDefaultProject();
        }
        ProjectStructureConfigurable config = ProjectStructureConfigurable.getInstance(project);
        config.showStructure();
    }


}

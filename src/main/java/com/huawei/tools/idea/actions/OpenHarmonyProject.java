/*
 * Lets the user pick one folder and opens it as a project through the platform's open-or-import
 * path, with the current project, possibly null, as context. DumbAware keeps the action available
 * while indexes are being built.
 */
package com.huawei.tools.idea.actions;

import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a project folder chosen by the user (replaces the platform's Open actions).
 */
public class OpenHarmonyProject extends AnAction implements DumbAware {
    public OpenHarmonyProject(@NotNull String text) {
        super(text);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        Project project = event.getProject();
        // No folder is preselected, and the callback runs only once a folder is chosen. Passing
        // false does not force the project into a new frame.
        FileChooser.chooseFile(FileChooserDescriptorFactory.createSingleFolderDescriptor(), project, null,
            folder -> ProjectUtil.openOrImport(folder.getPath(), project, false));
    }
}

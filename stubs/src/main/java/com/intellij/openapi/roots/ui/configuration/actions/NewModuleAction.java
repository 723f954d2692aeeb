// Stand-in for the IntelliJ Platform's NewModuleAction (com.intellij.openapi.roots.ui.configuration.actions.NewModuleAction),
// which Debian's 183 jars lack: the host's "New Module" action, which opens the host's new-module wizard. The host
// launcher has no such wizard, so the action only says so.
package com.intellij.openapi.roots.ui.configuration.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import org.jetbrains.annotations.NotNull;

public class NewModuleAction extends AnAction implements DumbAware {
    public NewModuleAction() {
        super("Module...", "Add new module to the project", null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        System.out.println("New Module: the new-module wizard belongs to the host IDE"
                + (e.getProject() == null ? "" : " (project " + e.getProject().getName() + ")"));
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(e.getProject() != null);
    }
}

/*
 * Close-project action that runs the standard close, then has ConfigJsonManager drop what it holds
 * for that project. If the event or its project is null, that cleanup is skipped.
 */
package com.huawei.tools.idea.actions;

import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.intellij.ide.actions.CloseProjectAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class CloseCurrentProjectAction extends CloseProjectAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        super.actionPerformed(e);
        if (e == null || e.getProject() == null) {
            return;
        }
        ConfigJsonManager.INSTANCE.removeCloseProject(e.getProject());
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        super.update(event);
    }
}

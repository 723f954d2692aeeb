/*
 * Concrete action that delegates running and enabling to CheckBaseAction and shows "Code Check" as
 * its popup label.
 */
package com.huawei.tools.idea.codecheck.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;

/**
 * CodeCheckAction
 *
 */
public class CodeCheckAction extends CheckBaseAction {

    @Override
    public void actionPerformed(final AnActionEvent e) {
        super.actionPerformedImpl(e);
    }

    @Override
    public void update(AnActionEvent e) {
        super.updateAction(e, "Code Check");
    }
}

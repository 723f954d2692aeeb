/*
 * Menu action that shows the privacy notice, but only in a signed-in state. When the static login
 * flag is false, it runs the project's login flow and gives up if that does not set the flag.
 */
package com.huawei.ide.common.helpcenter.action;

import com.huawei.ide.common.helpcenter.service.HiAiLoginService;
import com.huawei.ide.common.util.TmsUtils;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import javax.swing.SwingUtilities;

public class HiAiPrivateAction extends AnAction implements DumbAware {
    public HiAiPrivateAction() {
        super("Privacy Notice");
    }

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
        Project mProject = anActionEvent.getProject();
        if (!HiAiLoginService.getLoginFlag()) {
            HiAiLoginService hiAILoginService  = HiAiLoginService.getInstance(anActionEvent.getProject());
            hiAILoginService.vmallLogin();
            if (!HiAiLoginService.getLoginFlag()) {
                return;
            }
        }
        // The dialog is queued on the Swing event thread rather than shown inline.
        SwingUtilities.invokeLater(() -> TmsUtils.getInstance(mProject).showPrivateDialog());
    }
}

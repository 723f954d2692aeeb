/*
 * Toolbar action that either starts the login flow or, when the user is already signed in, shows
 * the signed-in dialog. Login state comes from static flags on HiAiLoginService, so it is shared
 * across all projects, while the service instance that runs the login is fetched per project.
 */
package com.huawei.ide.common.helpcenter.action;

import com.huawei.ide.common.CommonProperties;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.helpcenter.service.HiAiLoginService;
import com.huawei.ide.common.helpcenter.ui.LoggedDialog;
import com.huawei.ide.common.login.LogoutObserver;
import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.common.util.Icons;
import com.huawei.ide.common.util.MessageBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import javax.swing.Icon;

public class HiAILoginAction extends AnAction implements DumbAware {
    public HiAILoginAction() {
        super(MessageBundle.message("LOGIN_TITLE_SIGN_IN"), "", Icons.AI_UNLOGIN);
    }

    public HiAILoginAction(String text, String description, Icon icon) {
        super(text, description, icon);
    }

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
        Project mProject = anActionEvent.getData(PlatformDataKeys.PROJECT);
        if (mProject == null || mProject.isDisposed()) {
            CommonUtils.showProjectDisposedTip();
            return;
        }
        // Not signed in: vmallLogin runs the login, and then the static login and cancel flags are
        // checked again. On success or on a user cancel, the cancel flag is cleared so the next
        // click starts fresh. Otherwise the method just ends and no dialog is shown.
        if (!HiAiLoginService.getLoginFlag()) {
            HiAiLoginService hiAILoginService  = HiAiLoginService.getInstance(mProject);
            hiAILoginService.vmallLogin();
            if (HiAiLoginService.getLoginFlag() || HiAiLoginService.getCancel()) {
                HiAiLoginService.setCancel(false);
                return;
            }
        } else {
            // Boolean.valueOf yields true only for the text "true", ignoring case. A missing
            // property therefore counts as false, and the output tool window is created if it is
            // absent before the dialog opens.
            boolean ideFlag = Boolean.valueOf(CommonProperties.getProperty("arkbuilder.flag"));
            if (!ideFlag) {
                ToolWindow toolWindow = ToolWindowManager.getInstance(mProject).getToolWindow("DevEco Output");
                if (toolWindow == null) {
                    DevEcoOutput.initOutput(mProject);
                }
            }
            LoggedDialog loggedDialog
                    = new LoggedDialog(MessageBundle.message("AI_LOGIN_TITLE"), mProject, new MyLogoutObserver());
            loggedDialog.refreshText();
            loggedDialog.show();
        }
    }

    private static class MyLogoutObserver implements LogoutObserver {
        public MyLogoutObserver() {
        }

        @Override
        public void logout() {
        }
    }
}

/*
 * Action that opens the signed-in dialog and, on logout from it, calls the HiAILogOut handler
 * registered for the current project. Handlers live in a static map shared by all instances.
 * setLogOut fills the map, and an entry is removed when its project is disposed.
 */
package com.huawei.ide.common.helpcenter.action;

import com.huawei.ide.common.CommonProperties;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.helpcenter.service.HiAILogOut;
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
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.HashMap;

import javax.swing.Icon;

public class LoggedAction extends AnAction implements DumbAware {
    private Project project;

    /**
     * Keyed by project, so each project holds at most one handler, and a later setLogOut replaces
     * the earlier one.
     */
    private static HashMap<Project, HiAILogOut> hashMap = new HashMap<>();

    public LoggedAction() {
        super(Icons.AI_UNLOGIN);
    }

    public LoggedAction(String text, String description, Icon icon) {
        super(text, description, icon);
    }

    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
        project = anActionEvent.getData(PlatformDataKeys.PROJECT);
        if (project == null || project.isDisposed()) {
            return;
        }
        project = anActionEvent.getData(PlatformDataKeys.PROJECT);
        if (project != null && project.isDisposed()) {
            CommonUtils.showProjectDisposedTip();
            return;
        }
        boolean ideFlag = Boolean.valueOf(CommonProperties.getProperty("arkbuilder.flag"));
        if (!ideFlag) {
            ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow("DevEco Output");
            if (toolWindow == null) {
                DevEcoOutput.initOutput(project);
            }
        }
        LoggedDialog loggedDialog
                = new LoggedDialog(MessageBundle.message("AI_LOGIN_TITLE"), project, new LogoutObserver() {
                    @Override
                    public void logout() {
                        // Reads the project field when logout fires, not when the dialog was
                        // built. If no handler is registered for that project, logout does nothing
                        // here.
                        HiAILogOut aiLogOut = hashMap.get(project);
                        if (aiLogOut != null) {
                            aiLogOut.getLogOut();
                        }
                    }
                });
        loggedDialog.refreshText();
        loggedDialog.show();
    }

    /**
     * Register the logout handler for a project.
     *
     * @param hiAiLogOut hiAiLogOut
     * @param mProject project the handler belongs to
     */
    public static void setLogOut(HiAILogOut hiAiLogOut, Project mProject) {
        // put returns the previous handler, so the disposer is registered only on the first
        // mapping for a project. For example, two calls for project P add one disposer. A null
        // project is stored under the null key with no disposer.
        if (hashMap.put(mProject, hiAiLogOut) == null && mProject != null) {
            Disposer.register(mProject, () -> hashMap.remove(mProject));
        }
    }
}

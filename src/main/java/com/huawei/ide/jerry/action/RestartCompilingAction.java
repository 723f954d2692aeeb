/*
 * Toolbar action that reruns the compileDebugJsWithNodeJs Gradle build without watch mode and then
 * restarts the debug previewer. update sets the icon and label on every refresh, and shows the
 * action whenever the project has a current launcher, whether in debug mode or not.
 * actionPerformed hands the build to GradleTaskManager.buildProject, which returns before the
 * build ends. The TaskCallback later reports success or failure to the user, and only on success
 * asks DebugPreviewManager to restart the previewer.
 */
package com.huawei.ide.jerry.action;

import com.huawei.ide.debug.preview.DebugPreviewManager;
import com.huawei.ide.jerry.JerryLauncher;
import com.huawei.ide.jerry.JerryLauncherManager;
import com.huawei.ide.jerry.gradle.GradleTaskManager;
import com.huawei.ide.jerry.util.JerryConstants;
import com.huawei.ide.jerry.util.JerryUtils;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.task.TaskCallback;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.UIUtil;

import java.util.Locale;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * 重新编译Action
 */
public class RestartCompilingAction extends AnAction {
    private static final Logger LOG = Logger.getInstance(RestartCompilingAction.class);
    /**
     * Last event passed to update; the show and hide methods change its presentation and do
     * nothing while it is null.
     */
    private AnActionEvent event = null;

    @Override
    public void update(@NotNull AnActionEvent e) {
        event = e;
        Icon restartCompilingIcon;
        // The Darcula theme picks the LIGHT icon and any other theme the DARK one; the icon is
        // chosen before the null check but is applied only to a non-null event.
        if (UIUtil.isUnderDarcula()) {
            restartCompilingIcon = JerryConstants.getLIGHT_RESTART_COMPILE_ICON();
        } else {
            restartCompilingIcon = JerryConstants.getDARK_RESTART_COMPILE_ICON();
        }
        if (e == null) {
            return;
        }
        e.getPresentation().setIcon(restartCompilingIcon);
        e.getPresentation().setText("Restart Realtime Compiling");

        if (e.getProject() != null) {
            JerryLauncher jerryLauncher = JerryLauncherManager.INSTANCE.getCurrentLauncher(e.getProject());
            if (jerryLauncher != null) {
                showRestartCompilingIcon();
                return;
            }
        }
        hideRestartCompilingIcon();
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e == null) {
            return;
        }
        Project project = e.getProject();
        assert project != null;
        // buildProject passes -Pjs_watch_mode=false, so this is a one-off compile rather than the
        // watch build used for hot reload. The callbacks below run when the background build
        // finishes, not before this method returns.
        GradleTaskManager.buildProject(project, new TaskCallback() {
            @Override
            public void onSuccess() {
                String message = String.format(Locale.ENGLISH, "Build task %s succeeded. The simulator will restart.",
                        "compileDebugJsWithNodeJs");
                JerryUtils.INSTANCE.notifyInfo(message);
                // The previewer is restarted only after a successful build; if no manager exists
                // for the project, the success notice has already been shown and only a warning is
                // logged.
                DebugPreviewManager debugPreviewManager = DebugPreviewManager.getInstance(project);
                if (debugPreviewManager == null) {
                    LOG.warn("Instance of PreviewerManager is null.");
                    return;
                }
                debugPreviewManager.reStartDebugPreviewer();
            }

            @Override
            public void onFailure() {
                // Failure only shows an error notice naming the task; the previewer is not
                // restarted.
                String message = String.format(Locale.ENGLISH, "Build task %s failed.",
                        "compileDebugJsWithNodeJs");
                JerryUtils.INSTANCE.notifyError(message);
            }
        });
    }

    /**
     * 显示restart compile icon
     */
    public void showRestartCompilingIcon() {
        if (event == null) {
            return;
        }
        event.getPresentation().setVisible(true);
    }

    /**
     * hidden restart compile icon
     */
    public void hideRestartCompilingIcon() {
        if (event == null) {
            return;
        }
        event.getPresentation().setVisible(false);
    }
}

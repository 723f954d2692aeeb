/*
 * Toolbar action that switches hot reload for the debug previewer on and off, and shows itself
 * only while the project has a current launcher that is not in debug mode. The IDE calls update to
 * refresh the icon, tooltip text and visibility from the hotReload flag. actionPerformed flips
 * that flag and passes the new value to DebugPreviewManager.changeWatchMode. The last event seen
 * by update is kept so that the show and hide methods can change its presentation.
 */
package com.huawei.ide.jerry.action;

import com.huawei.ide.debug.preview.DebugPreviewManager;
import com.huawei.ide.jerry.JerryLauncher;
import com.huawei.ide.jerry.JerryLauncherManager;
import com.huawei.ide.jerry.util.JerryConstants;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.UIUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * 热重载Action
 */
public class HotReloadAction extends AnAction {
    private static final Logger LOG = Logger.getInstance(HotReloadAction.class);

    // 是否开启热重载
    protected boolean hotReload = true;

    /**
     * Presentation target for showHotReloadIcon and hidHotReloadIcon; it stays null until update
     * has run, and until then both methods do nothing.
     */
    private AnActionEvent event = null;

    @Override
    public void update(@NotNull AnActionEvent e) {
        event = e;
        if (e == null) {
            return;
        }
        setTips(e);

        if (e.getProject() != null) {
            JerryLauncher jerryLauncher = JerryLauncherManager.INSTANCE.getCurrentLauncher(e.getProject());
            // A launcher in debug mode, or no launcher at all, falls through to hiding the action.
            if (jerryLauncher != null && !jerryLauncher.isDebug()) {
                showHotReloadIcon();
                return;
            }
        }
        hidHotReloadIcon();
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e == null) {
            return;
        }
        // The flag starts as true, so the first click sends false: the tooltip reads Click to
        // Disable Hot Reload before the click, and watch mode is turned off after it. The flag
        // changes even when no preview manager is found below.
        hotReload = !hotReload;
        Project project = e.getProject();
        assert project != null;
        DebugPreviewManager debugPreviewManager = DebugPreviewManager.getInstance(project);
        if (debugPreviewManager == null) {
            LOG.warn("Instance of PreviewerManager is null.");
            return;
        }
        debugPreviewManager.changeWatchMode(hotReload);
    }

    /**
     * 设置热重载 Action 不同状态的 toolTips 及图标信息
     *
     * @param e 事件
     */
    private void setTips(@NotNull AnActionEvent e) {
        Icon hotReloadEnableIcon;
        Icon hotReloadDisableIcon;
        // Under the Darcula theme the LIGHT icon pair is used; any other theme gets the DARK pair.
        if (UIUtil.isUnderDarcula()) {
            hotReloadEnableIcon = JerryConstants.getLIGHT_HOT_RELOAD_ENABLE_ICON();
            hotReloadDisableIcon = JerryConstants.getLIGHT_HOT_RELOAD_DISABLE_ICON();
        } else {
            hotReloadEnableIcon = JerryConstants.getDARK_HOT_RELOAD_ENABLE_ICON();
            hotReloadDisableIcon = JerryConstants.getDARK_HOT_RELOAD_DISABLE_ICON();
        }
        if (!hotReload) {
            if (e == null) {
                return;
            }
            e.getPresentation().setIcon(hotReloadDisableIcon);
            e.getPresentation().setText("Click to Enable Hot Reload");
        } else {
            if (e == null) {
                return;
            }
            e.getPresentation().setIcon(hotReloadEnableIcon);
            e.getPresentation().setText("Click to Disable Hot Reload");
        }
    }

    /**
     * show hot reload icon
     */
    public void showHotReloadIcon() {
        if (event == null) {
            return;
        }
        event.getPresentation().setVisible(true);
    }

    /**
     * hidden hot reload icon
     */
    public void hidHotReloadIcon() {
        if (event == null) {
            return;
        }
        event.getPresentation().setVisible(false);
    }
}

/*
 * Offers a plugin update in a non-modal dialog that shows the current and latest versions plus a
 * link to the change notes, with a cancel button and a default update button. Instances come only
 * from createForProject. The constructor stores its arguments before initialize, because init()
 * builds the center panel from latestVersion and changeNotes. Choosing update starts a background
 * VersionUpdater and closes the dialog, while cancelling closes it and sets the VersionUtil update
 * flag to true.
 */
package com.huawei.ide.core.version;

import com.huawei.ide.common.util.MessageBundle;
import com.huawei.ide.common.util.VersionUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.updateSettings.impl.AbstractUpdateDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class VersionPopUpDialog extends AbstractUpdateDialog {
    private String latestVersion;
    private String changeNotes;
    private Project project;

    private VersionPopUpDialog(Project project, String latestVersion, String changeNotes) {
        super(true);
        this.project = project;
        this.latestVersion = latestVersion;
        this.changeNotes = changeNotes;
        initialize();
    }

    /**
     * 弹窗构建
     */
    private void initialize() {
        setModal(false);
        setTitle(MessageBundle.message("AI_VERSION_PLUGIN_UPDATE"));
        // init() is where the dialog calls createCenterPanel and createActions, so the title and
        // fields must be set before it. The cancel label is changed afterwards on the action that
        // init() created.
        init();
        setCancelButtonText(MessageBundle.message("AI_VERSION_CANCEL_BUTTON"));
        setResizable(false);
    }

    /**
     * 弹窗中心面板
     *
     * @return JComponent
     */
    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        // The latest version gets the same "V. " prefix that the panel puts on the current
        // version. The change notes are trimmed before they reach the panel.
        String newVersion = "V. " + latestVersion;
        VersionUpdateTipsPanel versionUpdateTipsPanel = new VersionUpdateTipsPanel();
        versionUpdateTipsPanel.setValue(newVersion, changeNotes.trim());
        return versionUpdateTipsPanel.getComponent();
    }

    /**
     * 设置按钮
     *
     * @return Action[]
     */
    @Override
    protected Action[] createActions() {
        return new Action[]{getCancelAction(), new UpdateAction()};
    }

    static VersionPopUpDialog createForProject(Project project, String latestVersion, String changeNotes) {
        return new VersionPopUpDialog(project, latestVersion, changeNotes);
    }

    @Override
    protected void doOKAction() {
        VersionUpdater updater = new VersionUpdater(project);
        // update() only queues a background task and returns, so the dialog closes without waiting
        // for the download.
        updater.update();
        super.doOKAction();
    }

    @Override
    public void doCancelAction() {
        super.doCancelAction();
        VersionUtil.setIsUpdate(true);
    }

    private class UpdateAction extends AbstractAction {
        private UpdateAction() {
            super(MessageBundle.message("AI_VERSION_UPDATE_BUTTON"));
            //设置更新按钮为默认按钮
            putValue(DEFAULT_ACTION, Boolean.TRUE);
            //设置焦点在更新按钮
            putValue(FOCUSED_ACTION, Boolean.TRUE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            doOKAction();
        }
    }

    /**
     * 获取默认焦点组件
     *
     * @return JComponent
     */
    @Nullable
    public JComponent getPreferredFocusedComponent() {
        return myPreferredFocusedComponent;
    }
}

/*
 * Base class for IDE actions that run a code check on the files selected in the editor or project
 * view. actionPerformedImpl checks that the project is usable, saves all documents, reads the
 * selection and confirms CodeCheckAgentUtil.checkCodeMarsBatExists before queuing a background
 * task. That task builds CheckInfo entries through CodeCheckUtil, stores them on the project's
 * CodeCheckManager and hands them to a CodeCheckStarter on the UI thread. updateAction keeps the
 * action disabled while a run is in the STARTED CheckState, so only one run per project is started
 * from here.
 */
package com.huawei.tools.idea.codecheck.actions;

import com.huawei.tools.idea.codecheck.components.CodeCheckManager;
import com.huawei.tools.idea.codecheck.core.CodeCheckStarter;
import com.huawei.tools.idea.codecheck.i18n.CodeCheckBundle;
import com.huawei.tools.idea.codecheck.model.CheckInfo;
import com.huawei.tools.idea.codecheck.notification.BalloonNotifications;
import com.huawei.tools.idea.codecheck.utils.ActionUtil;
import com.huawei.tools.idea.codecheck.utils.CodeCheckAgentUtil;
import com.huawei.tools.idea.codecheck.utils.CodeCheckUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.UIUtil;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * CheckBaseAction
 *
 */
public abstract class CheckBaseAction extends AnAction {
    private static final Logger LOG = Logger.getInstance(CheckBaseAction.class);

    /**
     * execute codecheck method
     *
     * @param e AnActionEvent
     */
    public void actionPerformedImpl(final AnActionEvent e) {
        final Project project = e.getProject();
        // Default, uninitialized, disposed or closed projects are ignored silently, with no
        // notification.
        if (null == project || project.isDefault() || !project.isInitialized() || project.isDisposed()
            || !project.isOpen()) {
            return;
        }

        // Unsaved editor changes are written to disk first, because the checker is later given
        // file paths rather than document contents.
        FileDocumentManager.getInstance().saveAllDocuments();
        // Can be null or empty; updateAction disables the action in that case, so this path
        // normally sees a selection.
        VirtualFile[] virtualFiles =
            CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(e.getDataContext());
        // This runs on the calling thread, so a missing agent script is reported before any
        // background task is queued.
        if (!CodeCheckAgentUtil.checkCodeMarsBatExists()) {
            BalloonNotifications.showWarnNotification(
                CodeCheckBundle.message("code.mars.not.exist"), project,
                "Code Check", true);
            return;
        }
        doCheckTask(virtualFiles, project);
    }

    /**
     * update check task method
     *
     * @param e AnActionEvent
     * @param popupName popup name.
     */
    public void updateAction(AnActionEvent e, @NotNull String popupName) {
        Presentation presentation = e.getPresentation();
        // The popup label is set only for editor or project view popups; other places keep the
        // text the action was registered with.
        if (ActionUtil.isEditorOrProjectViewPopup(e.getPlace())) {
            presentation.setText(popupName);
        }

        Project project = e.getProject();
        if (null == project || project.isDefault() || !project.isInitialized() || project.isDisposed()
            || !project.isOpen()) {
            presentation.setEnabled(false);
            return;
        }
        final VirtualFile[] virtualFiles = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(e.getDataContext());
        if (virtualFiles == null || virtualFiles.length == 0) {
            presentation.setEnabled(false);
            return;
        }
        // A project with no recorded state reads as CLEARED, which is idle; only STARTED disables
        // the action, preventing a second run from overlapping the first.
        CheckState checkState = CheckState.get(project);
        final boolean enable = checkState.isIdle();
        presentation.setEnabled(enable);
    }

    private void doCheckTask(VirtualFile[] virtualFiles, Project project) {
        // doCheck runs off the UI thread under a progress indicator with this title; queue returns
        // at once.
        new Task.Backgroundable(project, "Running CodeCheck...") {
            @Override
            public void run(@NotNull ProgressIndicator indicator) {
                doCheck(virtualFiles, project);
            }
        }.queue();
    }

    private void doCheck(VirtualFile[] virtualFiles, Project project) {
        // The same check is repeated inside the task, right before the agent path is set and used.
        if (!CodeCheckAgentUtil.checkCodeMarsBatExists()) {
            BalloonNotifications.showWarnNotification(
                CodeCheckBundle.message("code.mars.not.exist"), project,
                "Code Check", true);
            return;
        }
        CodeCheckAgentUtil.setCheckAgentPath();
        // Each CheckInfo pairs a check language with the file paths selected for it.
        List<CheckInfo> checkInfoList = CodeCheckUtil.getCheckInfo(virtualFiles, project);
        if (checkInfoList.isEmpty()) {
            LOG.warn("doCheck: the checkInfo is empty!");
            showWarnMessage(project, null);
            return;
        }
        // If any single entry has no files, the whole run stops and nothing is stored or started;
        // the warning names that entry's language.
        for (CheckInfo checkInfo : checkInfoList) {
            if (checkInfo.getFilePaths().isEmpty()) {
                showWarnMessage(project, checkInfo.getCheckLanguage());
                return;
            }
        }
        CodeCheckManager.getInstance(project).setCheckInfoList(checkInfoList);
        CodeCheckStarter checkStarter = new CodeCheckStarter(project, checkInfoList);
        // doCheck runs on a background thread here, so start is scheduled on the event dispatch
        // thread rather than called directly.
        UIUtil.invokeLaterIfNeeded(checkStarter::start);
    }

    private void showWarnMessage(Project project, String language) {
        // The language fills the no.file.select message template; a null or empty language becomes
        // "", as in the empty-list case.
        String message = String.format(Locale.ENGLISH, CodeCheckBundle.message("no.file.select"),
            StringUtil.isEmpty(language) ? "" : language);
        BalloonNotifications.showWarnNotification(message, project, "Code Check",
            false);
    }
}

// Stand-in for the IntelliJ Platform's DeleteAction (com.intellij.ide.actions.DeleteAction), which Debian's 183 jars
// lack: deletes the files selected where the action was started, in a write action.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public class DeleteAction extends AnAction implements DumbAware {
    private static final Logger LOG = Logger.getInstance(DeleteAction.class);

    /**
     * The files are deleted directly in a write action, with no confirmation; the IntelliJ
     * Platform's action instead hands the deletion to the context's DeleteProvider.
     */
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        VirtualFile[] files = e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
        if (files == null || files.length == 0) {
            return;
        }
        ApplicationManager.getApplication().runWriteAction(() -> {
            for (VirtualFile file : files) {
                try {
                    file.delete(this);
                } catch (IOException ex) {
                    LOG.warn("Cannot delete " + file.getPath(), ex);
                }
            }
        });
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
        VirtualFile[] files = event.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY);
        event.getPresentation().setEnabled(files != null && files.length > 0);
    }
}

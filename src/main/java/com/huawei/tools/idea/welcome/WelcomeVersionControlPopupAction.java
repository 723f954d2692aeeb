package com.huawei.tools.idea.welcome;

import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Get from Version Control on the welcome screen: asks for a Git repository URL and a parent folder,
 * clones the repository there with the git program, and opens the clone.
 */
public class WelcomeVersionControlPopupAction extends AnAction {
    private static final Logger LOG = Logger.getInstance(WelcomeVersionControlPopupAction.class);

    public WelcomeVersionControlPopupAction(@NotNull String text) {
        super(text);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        Project project = event.getProject();
        String url = Messages.showInputDialog(project, "Git repository URL:", getTemplatePresentation().getText(), null, "", null);
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        FileChooser.chooseFile(FileChooserDescriptorFactory.createSingleFolderDescriptor(), project, null, parent -> {
            String name = url.trim().replaceAll("/+$", "").replaceAll("\\.git$", "");
            File target = new File(parent.getPath(), name.substring(name.lastIndexOf('/') + 1));
            ApplicationManager.getApplication().executeOnPooledThread(() -> clone(project, url.trim(), target));
        });
    }

    private static void clone(Project project, String url, File target) {
        try {
            Process process = new ProcessBuilder("git", "clone", "--", url, target.getPath())
                .redirectErrorStream(true).start();
            String output = new String(readAll(process), java.nio.charset.StandardCharsets.UTF_8);
            int exitCode = process.waitFor();
            ApplicationManager.getApplication().invokeLater(() -> {
                if (exitCode == 0) {
                    ProjectUtil.openOrImport(target.getPath(), project, false);
                } else {
                    Messages.showErrorDialog(project, output, "Clone Failed");
                }
            });
        } catch (IOException e) {
            LOG.warn("Cannot run git", e);
            ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(project, "Cannot run git: " + e.getMessage(), "Clone Failed"));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static byte[] readAll(Process process) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = process.getInputStream().read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}

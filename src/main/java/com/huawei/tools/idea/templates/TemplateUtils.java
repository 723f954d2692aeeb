package com.huawei.tools.idea.templates;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers for the files a template wrote.
 */
public final class TemplateUtils {
    private TemplateUtils() {
    }

    /**
     * Opens the files in editors.
     *
     * @param project the project
     * @param files the files
     * @param select whether to focus the last one
     * @return true if at least one file was opened
     */
    public static boolean openEditors(@NotNull Project project, @NotNull Collection<File> files, boolean select) {
        boolean isOpened = false;
        for (File file : files) {
            VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
            if (virtualFile != null && !virtualFile.isDirectory()) {
                FileEditorManager.getInstance(project).openFile(virtualFile, select);
                isOpened = true;
            }
        }
        return isOpened;
    }
}

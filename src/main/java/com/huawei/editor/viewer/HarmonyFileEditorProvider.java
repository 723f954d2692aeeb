/*
 * Registers the archive viewer as an extra editor tab for supported Harmony files. accept requires
 * both a supported extension and a root from HarmonyFileSystem. createEditor picks
 * HarmonyAppEditor for .app files, so pack.info is served from a copy, and the base
 * HarmonyFileEditor otherwise.
 */
package com.huawei.editor.viewer;

import com.huawei.editor.file.HarmonyFileSystem;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorPolicy;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class HarmonyFileEditorProvider implements FileEditorProvider, DumbAware {

    private static final String EXTENSION_ID = "harmonyFileViewer";

    @Override
    public boolean accept(@NotNull Project project, @NotNull VirtualFile file) {
        // Both conditions must hold; a file with a supported extension but no root gets no viewer.
        return file != null && HarmonyFileSystem.HARMONY_SUPPORT_EXTENSIONS.contains(file.getExtension())
                && HarmonyFileSystem.getInstance().getRootByLocal(file) != null;
    }

    @NotNull
    @Override
    public FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file) {
        VirtualFile root = HarmonyFileSystem.getInstance().getRootByLocal(file);
        if ("app".equals(file.getExtension())) {
            return new HarmonyAppEditor(project, file, root);
        } else {
            return new HarmonyFileEditor(project, file, root);
        }
    }

    @NotNull
    @Override
    public String getEditorTypeId() {
        return EXTENSION_ID;
    }

    @NotNull
    @Override
    public FileEditorPolicy getPolicy() {
        // The viewer tab is placed after the default editor rather than replacing it.
        return FileEditorPolicy.PLACE_AFTER_DEFAULT_EDITOR;
    }
}

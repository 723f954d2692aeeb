// Stand-in for the IntelliJ Platform's FileEditorManager (com.intellij.openapi.fileEditor.FileEditorManager), which
// Debian's 183 jars lack: the project's open editors. getInstance returns the project's registered service, or
// else the project's FileEditorManagerImpl.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract view of a project's open editors; getInstance falls back to the project's
 * FileEditorManagerImpl when no FileEditorManager component is registered, instead of returning
 * nothing.
 */
public abstract class FileEditorManager {
    public static FileEditorManager getInstance(@NotNull Project project) {
        FileEditorManager registered = project.getComponent(FileEditorManager.class);
        return registered != null ? registered : FileEditorManagerImpl.forProject(project);
    }

    @NotNull
    public abstract FileEditor[] openFile(@NotNull VirtualFile file, boolean focusEditor);

    @Nullable
    public abstract Editor openTextEditor(@NotNull OpenFileDescriptor descriptor, boolean focusEditor);

    public abstract void closeFile(@NotNull VirtualFile file);

    @Nullable
    public abstract Editor getSelectedTextEditor();

    @NotNull
    public abstract VirtualFile[] getOpenFiles();

    @NotNull
    public abstract VirtualFile[] getSelectedFiles();

    @NotNull
    public abstract FileEditor[] getSelectedEditors();

    @NotNull
    public abstract FileEditor[] getAllEditors();

    @NotNull
    public abstract FileEditor[] getEditors(@NotNull VirtualFile file);

    public abstract boolean isFileOpen(@NotNull VirtualFile file);

    @NotNull
    public abstract Project getProject();
}

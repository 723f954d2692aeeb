// Stand-in for the IntelliJ Platform's FileEditorProvider (com.intellij.openapi.fileEditor.FileEditorProvider), which
// Debian's 183 jars lack: the extension that makes editors for the files it accepts.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface FileEditorProvider {
    ExtensionPointName<FileEditorProvider> EP_FILE_EDITOR_PROVIDER = ExtensionPointName.create("com.intellij.fileEditorProvider");

    boolean accept(@NotNull Project project, @NotNull VirtualFile file);

    @NotNull
    FileEditor createEditor(@NotNull Project project, @NotNull VirtualFile file);

    default void disposeEditor(@NotNull FileEditor editor) {
        Disposer.dispose(editor);
    }

    @NotNull
    String getEditorTypeId();

    @NotNull
    FileEditorPolicy getPolicy();
}

// Stand-in for the IntelliJ Platform's FileEditorManagerEvent (com.intellij.openapi.fileEditor.FileEditorManagerEvent),
// which Debian's 183 jars lack: the change of the selected file and editor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EventObject;

/**
 * Carries the old and new selected file and editor; unlike the platform's event, it holds no file
 * editor providers.
 */
public class FileEditorManagerEvent extends EventObject {
    private final VirtualFile myOldFile;
    private final FileEditor myOldEditor;
    private final VirtualFile myNewFile;
    private final FileEditor myNewEditor;

    public FileEditorManagerEvent(@NotNull FileEditorManager source, @Nullable VirtualFile oldFile,
                                  @Nullable FileEditor oldEditor, @Nullable VirtualFile newFile, @Nullable FileEditor newEditor) {
        super(source);
        myOldFile = oldFile;
        myOldEditor = oldEditor;
        myNewFile = newFile;
        myNewEditor = newEditor;
    }

    @NotNull
    public FileEditorManager getManager() {
        return (FileEditorManager) getSource();
    }

    @Nullable
    public VirtualFile getOldFile() {
        return myOldFile;
    }

    @Nullable
    public VirtualFile getNewFile() {
        return myNewFile;
    }

    @Nullable
    public FileEditor getOldEditor() {
        return myOldEditor;
    }

    @Nullable
    public FileEditor getNewEditor() {
        return myNewEditor;
    }
}

// Stand-in for the IntelliJ Platform's FileEditorManagerImpl (com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl),
// which Debian's 183 jars lack: keeps the project's open files and the editors that the file editor providers made
// for them, and tells FileEditorManagerListener on the project's message bus of openings, closings and selection.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one selected file and a map from each open file to the editors made by every accepting
 * provider, in opening order; no windows or tabs exist and focusEditor is ignored. openFile and
 * closeFile send fileOpened, fileClosed and selectionChanged at once on the project's message bus.
 */
public class FileEditorManagerImpl extends FileEditorManager {
    private static final Key<FileEditorManagerImpl> KEY = Key.create("stand-in file editor manager");

    private final Project myProject;
    private final Map<VirtualFile, FileEditor[]> myOpen = new LinkedHashMap<>();
    private VirtualFile mySelected;

    public FileEditorManagerImpl(@NotNull Project project) {
        myProject = project;
    }

    public static synchronized FileEditorManagerImpl forProject(@NotNull Project project) {
        FileEditorManagerImpl manager = project.getUserData(KEY);
        if (manager == null) {
            manager = new FileEditorManagerImpl(project);
            project.putUserData(KEY, manager);
        }
        return manager;
    }

    public static FileEditorManagerImpl getInstanceEx(@NotNull Project project) {
        FileEditorManager manager = getInstance(project);
        return manager instanceof FileEditorManagerImpl ? (FileEditorManagerImpl) manager : forProject(project);
    }

    private FileEditorManagerListener publisher() {
        return myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER);
    }

    @NotNull
    @Override
    public synchronized FileEditor[] openFile(@NotNull VirtualFile file, boolean focusEditor) {
        FileEditor[] editors = myOpen.get(file);
        boolean opened = editors == null;
        if (opened) {
            List<FileEditor> made = new ArrayList<>();
            for (FileEditorProvider provider : FileEditorProviderManager.getInstance().getProviders(myProject, file)) {
                made.add(provider.createEditor(myProject, file));
            }
            editors = made.toArray(new FileEditor[0]);
            myOpen.put(file, editors);
            publisher().fileOpened(this, file);
        }
        select(file);
        return editors;
    }

    private void select(@Nullable VirtualFile file) {
        VirtualFile old = mySelected;
        if (old == file) {
            return;
        }
        mySelected = file;
        publisher().selectionChanged(new FileEditorManagerEvent(this, old, first(old), file, first(file)));
    }

    private FileEditor first(VirtualFile file) {
        FileEditor[] editors = file == null ? null : myOpen.get(file);
        return editors == null || editors.length == 0 ? null : editors[0];
    }

    @Nullable
    @Override
    public Editor openTextEditor(@NotNull OpenFileDescriptor descriptor, boolean focusEditor) {
        // The first TextEditor among the file's editors is used, and only a non-negative offset
        // moves its caret; the descriptor's line and column are ignored.
        for (FileEditor editor : openFile(descriptor.getFile(), focusEditor)) {
            if (editor instanceof TextEditor) {
                Editor textEditor = ((TextEditor) editor).getEditor();
                if (descriptor.getOffset() >= 0) {
                    textEditor.getCaretModel().moveToOffset(descriptor.getOffset());
                }
                return textEditor;
            }
        }
        return null;
    }

    @Override
    public synchronized void closeFile(@NotNull VirtualFile file) {
        FileEditor[] editors = myOpen.remove(file);
        if (editors == null) {
            return;
        }
        // The closed file is already out of myOpen, so the selectionChanged event has a null old
        // editor; the last file still open, or null, becomes selected.
        if (file.equals(mySelected)) {
            VirtualFile next = null;
            for (VirtualFile open : myOpen.keySet()) {
                next = open;
            }
            select(next);
        }
        publisher().fileClosed(this, file);
    }

    @Nullable
    @Override
    public synchronized Editor getSelectedTextEditor() {
        FileEditor editor = first(mySelected);
        return editor instanceof TextEditor ? ((TextEditor) editor).getEditor() : null;
    }

    @Nullable
    public synchronized VirtualFile getCurrentFile() {
        return mySelected;
    }

    @NotNull
    @Override
    public synchronized VirtualFile[] getOpenFiles() {
        return myOpen.keySet().toArray(VirtualFile.EMPTY_ARRAY);
    }

    @NotNull
    @Override
    public synchronized VirtualFile[] getSelectedFiles() {
        return mySelected == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[] {mySelected};
    }

    @NotNull
    @Override
    public synchronized FileEditor[] getSelectedEditors() {
        return mySelected == null ? new FileEditor[0] : getEditors(mySelected);
    }

    @NotNull
    @Override
    public synchronized FileEditor[] getAllEditors() {
        List<FileEditor> all = new ArrayList<>();
        for (FileEditor[] editors : myOpen.values()) {
            all.addAll(java.util.Arrays.asList(editors));
        }
        return all.toArray(new FileEditor[0]);
    }

    @NotNull
    @Override
    public synchronized FileEditor[] getEditors(@NotNull VirtualFile file) {
        FileEditor[] editors = myOpen.get(file);
        return editors == null ? new FileEditor[0] : editors.clone();
    }

    @Override
    public synchronized boolean isFileOpen(@NotNull VirtualFile file) {
        return myOpen.containsKey(file);
    }

    @NotNull
    @Override
    public Project getProject() {
        return myProject;
    }
}

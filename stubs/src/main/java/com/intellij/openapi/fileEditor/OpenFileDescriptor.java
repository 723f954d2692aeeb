// Stand-in for the IntelliJ Platform's OpenFileDescriptor (com.intellij.openapi.fileEditor.OpenFileDescriptor), which
// Debian's 183 jars lack: a file, and optionally a place in it, to open in an editor.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

/**
 * A file with an offset or a line and column, -1 when unset; navigate only calls openTextEditor,
 * which FileEditorManagerImpl applies for the offset alone, not for line and column.
 */
public class OpenFileDescriptor {
    private final Project myProject;
    private final VirtualFile myFile;
    private final int myLine;
    private final int myColumn;
    private final int myOffset;

    public OpenFileDescriptor(@NotNull Project project, @NotNull VirtualFile file) {
        this(project, file, -1, -1, -1);
    }

    public OpenFileDescriptor(@NotNull Project project, @NotNull VirtualFile file, int offset) {
        this(project, file, -1, -1, offset);
    }

    public OpenFileDescriptor(@NotNull Project project, @NotNull VirtualFile file, int line, int column) {
        this(project, file, line, column, -1);
    }

    private OpenFileDescriptor(Project project, VirtualFile file, int line, int column, int offset) {
        myProject = project;
        myFile = file;
        myLine = line;
        myColumn = column;
        myOffset = offset;
    }

    @NotNull
    public Project getProject() {
        return myProject;
    }

    @NotNull
    public VirtualFile getFile() {
        return myFile;
    }

    public int getLine() {
        return myLine;
    }

    public int getColumn() {
        return myColumn;
    }

    public int getOffset() {
        return myOffset;
    }

    public void navigate(boolean requestFocus) {
        FileEditorManager.getInstance(myProject).openTextEditor(this, requestFocus);
    }
}

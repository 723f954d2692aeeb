// Stand-in for the IntelliJ Platform's LocalFileSystem (com.intellij.openapi.vfs.LocalFileSystem), which Debian's 183
// jars lack: the virtual file system of the local disk. It builds on Debian's CoreLocalFileSystem, so files are found
// on the real disk; children are created and deleted on disk too.
package com.intellij.openapi.vfs;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.local.CoreLocalFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;

public class LocalFileSystem extends CoreLocalFileSystem {
    public static final String PROTOCOL = StandardFileSystems.FILE_PROTOCOL;

    private static final LocalFileSystem INSTANCE = new LocalFileSystem();

    /** The host's local file system when it registered one (files found through either are then the same), else this. */
    public static LocalFileSystem getInstance() {
        VirtualFileSystem registered = ApplicationManager.getApplication() == null ? null
            : VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
        return registered instanceof LocalFileSystem ? (LocalFileSystem) registered : INSTANCE;
    }

    @Nullable
    public VirtualFile refreshAndFindFileByIoFile(@NotNull File file) {
        return findFileByIoFile(file);
    }

    @Override
    public VirtualFile createChildFile(Object requestor, @NotNull VirtualFile parent, @NotNull String name) throws IOException {
        File file = new File(parent.getPath(), name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("Cannot create " + file);
        }
        return findFileByIoFile(file);
    }

    @Override
    public VirtualFile createChildDirectory(Object requestor, @NotNull VirtualFile parent, @NotNull String name) throws IOException {
        File dir = new File(parent.getPath(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return findFileByIoFile(dir);
    }

    @Override
    protected void deleteFile(Object requestor, @NotNull VirtualFile file) throws IOException {
        if (!com.intellij.openapi.util.io.FileUtil.delete(new File(file.getPath()))) {
            throw new IOException("Cannot delete " + file.getPath());
        }
    }
}

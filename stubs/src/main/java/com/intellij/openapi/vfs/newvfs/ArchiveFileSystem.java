// Stand-in for the IntelliJ Platform's ArchiveFileSystem (com.intellij.openapi.vfs.newvfs.ArchiveFileSystem), which
// Debian's 183 jars lack: the base of file systems whose files are the entries of an archive on the local disk,
// with paths "localPath<separator>entryPath". A subclass says how root paths and local paths convert, which local
// files it serves and which ArchiveHandler reads them; VfsImplUtil does the look-ups.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.DeprecatedVirtualFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.impl.ArchiveHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ArchiveFileSystem extends DeprecatedVirtualFileSystem {
    @NotNull
    protected abstract String extractLocalPath(@NotNull String rootPath);

    @NotNull
    protected abstract String composeRootPath(@NotNull String localPath);

    @NotNull
    protected abstract ArchiveHandler getHandler(@NotNull VirtualFile entryFile);

    @NotNull
    protected abstract String extractRootPath(@NotNull String path);

    protected boolean isCorrectFileType(@NotNull VirtualFile local) {
        return true;
    }

    /** The root of the archive that the local file holds, or null when this file system does not serve it. */
    @Nullable
    public VirtualFile getRootByLocal(@NotNull VirtualFile file) {
        return isCorrectFileType(file) ? findFileByPath(composeRootPath(file.getPath())) : null;
    }

    @Nullable
    public VirtualFile findFileByPathIfCached(@NotNull String path) {
        return findFileByPath(path);
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }
}

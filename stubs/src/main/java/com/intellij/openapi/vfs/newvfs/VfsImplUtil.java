// Stand-in for the IntelliJ Platform's VfsImplUtil (com.intellij.openapi.vfs.newvfs.VfsImplUtil), which Debian's 183
// jars lack: look-ups in an ArchiveFileSystem. The local archive is found on disk, one handler per archive is kept
// and the entries are virtual files whose names, children and contents the handler reads from the archive.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.util.io.FileAttributes;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.openapi.vfs.impl.ArchiveHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class VfsImplUtil {
    private static final Map<String, ArchiveHandler> HANDLERS = new ConcurrentHashMap<>();

    private VfsImplUtil() {
    }

    @NotNull
    public static <T extends ArchiveHandler> T getHandler(@NotNull ArchiveFileSystem vfs, @NotNull VirtualFile entryFile,
                                                          @NotNull Function<? super String, ? extends T> producer) {
        String localPath = vfs.extractLocalPath(vfs.extractRootPath(entryFile.getPath()));
        @SuppressWarnings("unchecked")
        T handler = (T) HANDLERS.computeIfAbsent(vfs.getProtocol() + "://" + localPath, key -> producer.apply(localPath));
        return handler;
    }

    @Nullable
    public static VirtualFile findFileByPath(@NotNull ArchiveFileSystem vfs, @NotNull String path) {
        String rootPath = vfs.extractRootPath(path);
        VirtualFile local = LocalFileSystem.getInstance().findFileByPath(vfs.extractLocalPath(rootPath));
        if (local == null || local.isDirectory() || !vfs.isCorrectFileType(local)) {
            return null;
        }
        // Each look-up builds new EntryFile objects, so files from separate look-ups match by
        // equals on their path but are not the same object, unlike the platform's cached virtual
        // files.
        EntryFile root = new EntryFile(vfs, rootPath, "", null);
        String rest = path.substring(rootPath.length());
        VirtualFile file = root;
        for (String name : rest.split("/")) {
            if (file == null) {
                return null;
            }
            if (!name.isEmpty()) {
                file = file.findChild(name);
            }
        }
        return file;
    }

    @Nullable
    public static VirtualFile findFileByPathIfCached(@NotNull ArchiveFileSystem vfs, @NotNull String path) {
        // This finds files never looked up before, whereas the platform returns only files already
        // in its cache.
        return findFileByPath(vfs, path);
    }

    @Nullable
    public static VirtualFile refreshAndFindFileByPath(@NotNull ArchiveFileSystem vfs, @NotNull String path) {
        String localPath = vfs.extractLocalPath(vfs.extractRootPath(path));
        ArchiveHandler stale = HANDLERS.remove(vfs.getProtocol() + "://" + localPath);
        if (stale != null) {
            stale.dispose();
        }
        return findFileByPath(vfs, path);
    }

    public static void refresh(@NotNull ArchiveFileSystem vfs, boolean asynchronous) {
        String prefix = vfs.getProtocol() + "://";
        // Drops the cached handlers so the archives are opened anew on next use, where the
        // platform refreshes the file system's roots instead; the asynchronous flag is ignored.
        HANDLERS.keySet().removeIf(key -> key.startsWith(prefix));
    }

    /** An entry of an archive: its path is the archive's root path followed by the entry's path. */
    private static final class EntryFile extends VirtualFile {
        private final ArchiveFileSystem myFs;
        private final String myRootPath;
        private final String myEntryPath;
        private final EntryFile myParent;

        EntryFile(ArchiveFileSystem fs, String rootPath, String entryPath, EntryFile parent) {
            myFs = fs;
            myRootPath = rootPath;
            myEntryPath = entryPath;
            myParent = parent;
        }

        private ArchiveHandler handler() {
            return myFs.getHandler(this);
        }

        @NotNull
        @Override
        public String getName() {
            if (myEntryPath.isEmpty()) {
                String local = myFs.extractLocalPath(myRootPath);
                return local.substring(local.lastIndexOf('/') + 1);
            }
            return myEntryPath.substring(myEntryPath.lastIndexOf('/') + 1);
        }

        @NotNull
        @Override
        public VirtualFileSystem getFileSystem() {
            return myFs;
        }

        @NotNull
        @Override
        public String getPath() {
            return myRootPath + myEntryPath;
        }

        @Override
        public boolean isWritable() {
            return false;
        }

        @Override
        public boolean isDirectory() {
            if (myEntryPath.isEmpty()) {
                return true;
            }
            FileAttributes attributes = handler().getAttributes(myEntryPath);
            return attributes != null && attributes.isDirectory();
        }

        @Override
        public boolean isValid() {
            return myEntryPath.isEmpty() || handler().getAttributes(myEntryPath) != null;
        }

        @Override
        public VirtualFile getParent() {
            return myParent;
        }

        @Override
        public VirtualFile[] getChildren() {
            String[] names = handler().list(myEntryPath);
            VirtualFile[] children = new VirtualFile[names.length];
            for (int i = 0; i < names.length; i++) {
                children[i] = new EntryFile(myFs, myRootPath, myEntryPath.isEmpty() ? names[i] : myEntryPath + "/" + names[i], this);
            }
            return children;
        }

        @NotNull
        @Override
        public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
            throw new IOException("Archive entries are read-only: " + getPath());
        }

        @NotNull
        @Override
        public byte[] contentsToByteArray() throws IOException {
            return handler().contentsToByteArray(myEntryPath);
        }

        @Override
        public long getTimeStamp() {
            FileAttributes attributes = handler().getAttributes(myEntryPath);
            return attributes == null ? ArchiveHandler.DEFAULT_TIMESTAMP : attributes.lastModified;
        }

        @Override
        public long getLength() {
            FileAttributes attributes = handler().getAttributes(myEntryPath);
            return attributes == null ? 0 : attributes.length;
        }

        @Override
        public void refresh(boolean asynchronous, boolean recursive, @Nullable Runnable postRunnable) {
            // Reads nothing again and runs postRunnable at once on the calling thread, even when
            // asynchronous is true.
            if (postRunnable != null) {
                postRunnable.run();
            }
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return new ByteArrayInputStream(contentsToByteArray());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof EntryFile && ((EntryFile) o).myFs == myFs && ((EntryFile) o).getPath().equals(getPath());
        }

        @Override
        public int hashCode() {
            return getPath().hashCode();
        }
    }
}

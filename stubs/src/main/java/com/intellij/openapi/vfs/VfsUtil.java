// Stand-in for the IntelliJ Platform's VfsUtil (com.intellij.openapi.vfs.VfsUtil), which Debian's 183 jars lack:
// helpers over virtual files on top of Debian's VfsUtilCore. Reads and writes go to the real files.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class VfsUtil extends VfsUtilCore {
    public static void saveText(@NotNull VirtualFile file, @NotNull String text) throws IOException {
        byte[] bytes = text.getBytes(file.getCharset());
        // Local files are written straight to disk, bypassing the virtual file that the platform's
        // VfsUtil writes through.
        if (file.getFileSystem() instanceof com.intellij.openapi.vfs.local.CoreLocalFileSystem) {
            java.nio.file.Files.write(new File(file.getPath()).toPath(), bytes);
            return;
        }
        try (OutputStream out = file.getOutputStream(null)) {
            out.write(bytes);
        }
    }

    @Nullable
    public static VirtualFile refreshAndFindChild(@NotNull VirtualFile directory, @NotNull String name) {
        File child = new File(directory.getPath(), name);
        return child.exists() ? LocalFileSystem.getInstance().findFileByIoFile(child) : directory.findChild(name);
    }

    @Nullable
    public static VirtualFile findFileByIoFile(@NotNull File file, boolean refreshIfNeeded) {
        // refreshIfNeeded is ignored because this look-up already goes to the disk, whereas the
        // platform refreshes only when asked.
        return LocalFileSystem.getInstance().findFileByIoFile(file);
    }

    @Nullable
    public static VirtualFile getUserHomeDir() {
        String home = System.getProperty("user.home");
        return home == null ? null : LocalFileSystem.getInstance().findFileByPath(home);
    }

    /** Walks the tree below root, skipping the files and folders that the file type manager ignores. */
    public static boolean processFileRecursivelyWithoutIgnored(@NotNull VirtualFile root,
                                                               @NotNull Processor<? super VirtualFile> processor) {
        FileTypeRegistry ftm = FileTypeRegistry.getInstance();
        if (ftm.isFileIgnored(root)) {
            return true;
        }
        if (!processor.process(root)) {
            return false;
        }
        if (root.isDirectory()) {
            for (VirtualFile child : root.getChildren()) {
                if (!processFileRecursivelyWithoutIgnored(child, processor)) {
                    return false;
                }
            }
        }
        return true;
    }
}

// Stand-in for the IntelliJ Platform's ReadonlyStatusHandler (com.intellij.openapi.vfs.ReadonlyStatusHandler), which
// Debian's 183 jars lack: asks that files be made writable. Here a file on disk counts as writable when the disk says
// so (the core file system calls all its files read-only); any other file when the file itself says so.
package com.intellij.openapi.vfs;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.io.File;

public abstract class ReadonlyStatusHandler {
    public static boolean ensureFilesWritable(@NotNull Project project, @NotNull VirtualFile... files) {
        for (VirtualFile file : files) {
            File onDisk = file == null ? null : new File(file.getPath());
            if (file == null || !(onDisk.exists() ? onDisk.canWrite() : file.isWritable())) {
                return false;
            }
        }
        return true;
    }
}

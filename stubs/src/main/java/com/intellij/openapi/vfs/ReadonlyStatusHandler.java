// Stand-in for the IntelliJ Platform's ReadonlyStatusHandler (com.intellij.openapi.vfs.ReadonlyStatusHandler), which
// Debian's 183 jars lack: asks that files be made writable. Here a file counts as writable when the file itself says so.
package com.intellij.openapi.vfs;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public abstract class ReadonlyStatusHandler {
    public static boolean ensureFilesWritable(@NotNull Project project, @NotNull VirtualFile... files) {
        for (VirtualFile file : files) {
            if (file == null || !file.isWritable()) {
                return false;
            }
        }
        return true;
    }
}

// Stand-in for the IntelliJ Platform's FileChooserUtil (com.intellij.openapi.fileChooser.impl.FileChooserUtil),
// which Debian's 183 jars lack: remembers the last opened path, per project, where FileChooser starts next time.
package com.intellij.openapi.fileChooser.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

public final class FileChooserUtil {
    private static final Map<Project, String> LAST_OPENED = new WeakHashMap<>();

    private FileChooserUtil() {
    }

    public static synchronized void setLastOpenedFile(@Nullable Project project, @Nullable VirtualFile file) {
        if (project != null && file != null) {
            LAST_OPENED.put(project, file.getPath());
        }
    }

    @Nullable
    public static synchronized String getLastOpenedPath(@Nullable Project project) {
        return project == null ? null : LAST_OPENED.get(project);
    }
}

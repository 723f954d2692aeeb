// Stand-in for the IntelliJ Platform's ProjectUtil (com.intellij.openapi.project.ProjectUtil), which Debian's 183 jars
// lack: finds the open project that a file belongs to (the one whose base folder holds the file).
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

public final class ProjectUtil {
    private ProjectUtil() {
    }

    @Nullable
    public static Project guessProjectForFile(@Nullable VirtualFile file) {
        if (file == null) {
            return null;
        }
        ProjectManager manager = ProjectManager.getInstance();
        if (manager == null) {
            return null;
        }
        for (Project project : manager.getOpenProjects()) {
            String base = project.getBasePath();
            if (base != null && !project.isDisposed() && VfsUtilCore.isEqualOrAncestor(base, file.getPath())) {
                return project;
            }
        }
        return null;
    }
}

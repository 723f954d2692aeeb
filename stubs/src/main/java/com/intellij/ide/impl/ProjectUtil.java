// Stand-in for the IntelliJ Platform's ProjectUtil (com.intellij.ide.impl.ProjectUtil), which Debian's 183 jars
// lack: opens the project at a path through the host's ProjectManager and records it among the recent projects.
package com.intellij.ide.impl;

import com.intellij.ide.RecentProjectsManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProjectUtil {
    private static final Logger LOG = Logger.getInstance(ProjectUtil.class);

    private ProjectUtil() {
    }

    @Nullable
    public static Project openOrImport(@NotNull String path, @Nullable Project projectToClose, boolean forceOpenInNewFrame) {
        RecentProjectsManager.getInstance().addPath(path);
        ProjectManager manager = ProjectManager.getInstance();
        if (manager == null) {
            return null;
        }
        try {
            Project project = manager.loadAndOpenProject(path);
            if (project != null && projectToClose != null && projectToClose != project && !forceOpenInNewFrame) {
                manager.closeProject(projectToClose);
            }
            return project;
        } catch (Exception | LinkageError e) {
            LOG.warn("Cannot open project " + path, e);
            return null;
        }
    }
}

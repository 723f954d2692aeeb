// Stand-in for the IntelliJ Platform's ProjectBaseDirectory (com.intellij.platform.ProjectBaseDirectory), which
// Debian's 183 jars lack: the base folder of a project opened from a folder; by default the project's own base.
package com.intellij.platform;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectBaseDirectory {
    private static final Key<ProjectBaseDirectory> KEY = Key.create("stand-in project base directory");

    private final Project myProject;
    private VirtualFile myBaseDir;

    private ProjectBaseDirectory(Project project) {
        myProject = project;
    }

    public static ProjectBaseDirectory getInstance(@NotNull Project project) {
        synchronized (KEY) {
            ProjectBaseDirectory directory = project.getUserData(KEY);
            if (directory == null) {
                directory = new ProjectBaseDirectory(project);
                project.putUserData(KEY, directory);
            }
            return directory;
        }
    }

    @Nullable
    public VirtualFile getBaseDir() {
        return myBaseDir != null ? myBaseDir : myProject.getBaseDir();
    }

    public void setBaseDir(VirtualFile baseDir) {
        myBaseDir = baseDir;
    }
}

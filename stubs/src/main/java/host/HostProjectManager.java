/*
 * Stand-in for the IntelliJ Platform host program: the project manager, whose one open project is the host's.
 * Opening, closing and making projects are not supported; listeners are kept but never called.
 */
package host;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.project.VetoableProjectManagerListener;

public class HostProjectManager extends ProjectManager {
    private final Project myProject;

    public HostProjectManager(Project project) {
        myProject = project;
    }

    @Override
    public Project[] getOpenProjects() {
        return new Project[] {myProject};
    }

    @Override
    public Project getDefaultProject() {
        return myProject;
    }

    @Override
    public void addProjectManagerListener(ProjectManagerListener listener) {
    }

    @Override
    public void addProjectManagerListener(VetoableProjectManagerListener listener) {
    }

    @Override
    public void addProjectManagerListener(ProjectManagerListener listener, Disposable parentDisposable) {
    }

    @Override
    public void removeProjectManagerListener(ProjectManagerListener listener) {
    }

    @Override
    public void removeProjectManagerListener(VetoableProjectManagerListener listener) {
    }

    @Override
    public void addProjectManagerListener(Project project, ProjectManagerListener listener) {
    }

    @Override
    public void removeProjectManagerListener(Project project, ProjectManagerListener listener) {
    }

    @Override
    public Project loadAndOpenProject(String filePath) {
        throw new UnsupportedOperationException("the host has its one project");
    }

    @Override
    public boolean closeProject(Project project) {
        return false;
    }

    @Override
    public void reloadProject(Project project) {
    }

    @Override
    public Project createProject(String name, String filePath) {
        throw new UnsupportedOperationException("the host has its one project");
    }
}

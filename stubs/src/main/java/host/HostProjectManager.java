/*
 * Stand-in for the IntelliJ Platform host program: the project manager, whose one open project is the host's.
 * Closing and making projects are not supported. open() opens the host's project as the IDE does: the project
 * components of plugin.xml are made, initialized and told projectOpened, the module components moduleAdded and
 * projectOpened, then the listeners added here and those of ProjectManager.TOPIC hear projectOpened; the project is
 * recorded among the recent projects. The platform's "Event Log" tool window is registered first
 * (HostWindows.registerEventLog).
 */
package host;

import com.intellij.ide.RecentProjectsManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ComponentConfig;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleComponent;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.project.VetoableProjectManagerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HostProjectManager extends ProjectManager {
    private final Project myProject;
    private final List<ProjectManagerListener> myListeners = new CopyOnWriteArrayList<>();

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

    /** Opens the host's project, on the event dispatch thread, telling its components of the configs and the listeners. */
    public void open(ComponentConfig[] projectComponents) {
        ApplicationManager.getApplication().invokeAndWait(() -> {
            HostWindows.registerEventLog(myProject);
            for (ComponentConfig config : projectComponents) {
                try {
                    Object component = myProject.getComponent(Class.forName(config.getInterfaceClass() != null
                        ? config.getInterfaceClass() : config.getImplementationClass(), true, getClass().getClassLoader()));
                    if (component instanceof ProjectComponent) {
                        ((ProjectComponent) component).initComponent();
                        ((ProjectComponent) component).projectOpened();
                    }
                } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                    System.err.println("project component " + config.getImplementationClass() + " not opened: " + e);
                }
            }
            for (Module module : ModuleManager.getInstance(myProject).getModules()) {
                ModuleComponent[] components = module.getComponents(ModuleComponent.class);
                for (ModuleComponent component : components == null ? new ModuleComponent[0] : components) {
                    component.moduleAdded();
                    component.projectOpened();
                }
            }
            for (ProjectManagerListener listener : myListeners) {
                listener.projectOpened(myProject);
            }
            ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).projectOpened(myProject);
        });
        HostComponentStore.loaded(RecentProjectsManager.getInstance(), null).addPath(myProject.getBasePath());
    }

    @Override
    public void addProjectManagerListener(ProjectManagerListener listener) {
        myListeners.add(listener);
    }

    @Override
    public void addProjectManagerListener(VetoableProjectManagerListener listener) {
        myListeners.add(listener);
    }

    @Override
    public void addProjectManagerListener(ProjectManagerListener listener, Disposable parentDisposable) {
        myListeners.add(listener);
        Disposer.register(parentDisposable, () -> myListeners.remove(listener));
    }

    @Override
    public void removeProjectManagerListener(ProjectManagerListener listener) {
        myListeners.remove(listener);
    }

    @Override
    public void removeProjectManagerListener(VetoableProjectManagerListener listener) {
        myListeners.remove(listener);
    }

    @Override
    public void addProjectManagerListener(Project project, ProjectManagerListener listener) {
        myListeners.add(listener);
    }

    @Override
    public void removeProjectManagerListener(Project project, ProjectManagerListener listener) {
        myListeners.remove(listener);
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

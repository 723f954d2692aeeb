/*
 * Forwards the platform's per-project lifecycle callbacks to every loaded module's
 * ModuleProjectService. Construction stores an IdeContext for the project in Application and
 * builds all module views. initComponent initialises the modules and passes the project to their
 * services. projectOpened notifies the services, then queues three UI-thread tasks: output window
 * setup, the login check and user ID assignment. projectClosed and disposeComponent notify the
 * services and drop per-project state, including entries in two shared maps and LogSubject's data
 * for the project.
 */
package com.huawei.ide.core.component;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.CheckLoginInfo;
import com.huawei.ide.common.CommonProperties;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.Plugin;
import com.huawei.ide.common.RefreshUiObserver;
import com.huawei.ide.common.login.LogSubject;
import com.huawei.ide.core.main.module.manager.Application;
import com.huawei.ide.core.main.module.manager.Module;
import com.huawei.ide.core.main.module.minterface.IdeContext;
import com.huawei.ide.core.main.module.minterface.ModuleProjectService;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.UUID;

import org.slf4j.Logger;

/**
 * The component is initialized during project startup
 */
public class InitProjectComponent implements ProjectComponent {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(InitProjectComponent.class);
    private Project project;
    /**
     * Monitor used by initPlugin around the user ID check-then-set. Being an instance field, it is
     * held per component, one per project.
     */
    private Object lock = new Object();

    /**
     * Creates the component for the given project
     *
     * @param project project
     */
    public InitProjectComponent(Project project) {
        this.project = project;
        // Each constructed component replaces Application's IdeContext with one for its own
        // project, before module views are initialised.
        setIdeContext(project);

        //application ui components initialization
        Application app = Application.getInstance();
        if (app != null) {
            app.initAllModuleViews();
        }
    }

    /**
     * set project
     *
     * @param project project
     */
    public static void setProject(Project project) {

        // Lets callers outside the lifecycle switch Application's IdeContext to another project.
        // Nothing else is changed.
        setIdeContext(project);
    }

    private static void setIdeContext(Project project) {
        // set ideContext
        IdeContext ideContext = new IdeContext(project);
        Application.setIdeContext(ideContext);
    }

    @Override
    public void initComponent() {
        // all modules initialization
        Application app = Application.getInstance();
        if (app != null) {
            // Modules are initialised first; then each module's project service, if it has one,
            // receives this project. Modules whose getMainProjectObj returns null are skipped.
            app.initAllModules();
            app.getModuleList().stream().forEach(module -> {
                ModuleProjectService mainProjectObj = module.getMainProjectObj();
                if (mainProjectObj != null) {
                    mainProjectObj.initComponent(project);
                }
            });
        }
    }

    @Override
    public void disposeComponent() {
        // all modules project object release
        Application app = Application.getInstance();
        if (app != null) {
            app.getModuleList().stream().forEach(module -> {
                ModuleProjectService mainProjectObj = module.getMainProjectObj();
                if (mainProjectObj != null) {
                    mainProjectObj.disposeComponent();
                }
            });
        }
        // Keys in these shared maps are matched by containing the project's hashCode as text. For
        // example, hashCode 4711 removes every key that includes "4711".
        RefreshUiObserver.HASH_MAP.forEach((key, value) -> {
            if (key.contains(String.valueOf(project.hashCode()))) {
                RefreshUiObserver.HASH_MAP.remove(key);
            }
        });
        ChangeUIComponent.uiMap.forEach((key, value) -> {
            if (key.contains(String.valueOf(project.hashCode()))) {
                ChangeUIComponent.uiMap.remove(key);
            }
        });
        // Last, LogSubject drops what it holds for this project.
        LogSubject.clear(project);
    }

    @Override
    public void projectOpened() {
        // notify each module's project object that the project is opened
        Application app = Application.getInstance();
        if (app != null) {
            for (Module module : app.getModuleList()) {
                ModuleProjectService mainProjectObj = module.getMainProjectObj();
                if (mainProjectObj != null) {
                    mainProjectObj.projectOpened();
                }
            }
        }
        // init devEcoOutput
        ApplicationManager.getApplication().invokeLater(() -> initDevEcoOutput());
        // init login account
        ApplicationManager.getApplication().invokeLater(() -> {
            // The login check is skipped only when property internal.version parses as true.
            // Boolean.valueOf treats null or any text other than "true" (ignoring case) as false,
            // so the check runs by default.
            if (!Boolean.valueOf(CommonProperties.getProperty("internal.version"))) {
                initLoginAccount(project);
            }
        });
        // The three tasks are queued separately with invokeLater. They run after projectOpened
        // returns, on the event dispatch thread, in the order they were queued.
        ApplicationManager.getApplication().invokeLater(() -> initPlugin());
    }

    @Override
    public void projectClosed() {
        // each module project releases resources on closing
        Application app = Application.getInstance();
        if (app != null) {
            for (Module module : app.getModuleList()) {
                ModuleProjectService mainProjectObj = module.getMainProjectObj();
                if (mainProjectObj != null) {
                    mainProjectObj.projectClosed();
                }
            }
        }
        // Modules are notified before the shared IDE context is removed.
        Application.IDE_CONTEXT.remove();
    }

    @Override
    public String getComponentName() {
        return "InitHMSCoreProjectComponent";
    }

    /**
     * init devEcoOutput
     */
    private void initDevEcoOutput() {
        // When property hmsToolKit.flag is "true", no output window is set up. Otherwise one is
        // created only if the project has no tool window with that id yet, so a repeated
        // projectOpened does not create it twice.
        if (Boolean.valueOf(CommonProperties.getProperty("hmsToolKit.flag"))) {
            return;
        }
        ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow("DevEco Output");
        if (toolWindow == null) {
            DevEcoOutput.initOutput(project);
        }
    }

    private void initPlugin() {
        Plugin plugin = Plugin.getInstance();
        synchronized (lock) {
            // An ID is generated only while Plugin holds none, so an existing ID is kept.
            // UUID.randomUUID yields a random 36-character string.
            if (plugin.getUserId() == null) {
                // assign each user a unique ID
                plugin.setUserId(UUID.randomUUID().toString());
            }
        }
    }

    /**
     * checkLoginInfo
     *
     * @param project project
     */
    private static void initLoginAccount(Project project) {
        // Builds a CheckLoginInfo bound to this project and starts its task. Any project works
        // here because the method is static.
        CheckLoginInfo checkLoginInfo = new CheckLoginInfo(project);
        checkLoginInfo.executeTask();
    }

}

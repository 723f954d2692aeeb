/*
 * Per-project controller for the right-side "simulator" tool window that hosts a DebugPreviewer. A
 * static map keyed by project lets other code reach the manager through getInstance between
 * construction and disposeComponent. runDebugPreviewer queues tool window setup and previewer
 * creation on the UI thread. showDebugPreviewer later asks the previewer to build its web surface,
 * which calls back into initContent to place it in the window and show it. stopDebugPreviewer
 * hides the window and tears the previewer down, but only for the module that started it.
 */
package com.huawei.ide.debug.preview;

import com.huawei.ide.preview.util.TaskDebugCallback;
import com.huawei.ide.trace.Trace;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;

import java.util.HashMap;

import javax.swing.JComponent;

/**
 * DebugPreviewManager
 */
public class DebugPreviewManager implements ProjectComponent, DumbAware {
    public static final String TOOL_ID = "simulator";
    private static final Logger LOG = Logger.getInstance("#com.huawei.ide.debug.preview.DebugPreviewManager");
    /**
     * An entry lives from the constructor until disposeComponent; a project with no entry makes
     * getInstance return null.
     */
    private static HashMap<Project, DebugPreviewManager> managerHashMap = new HashMap<>();
    private final Project myProject;
    private ToolWindow myToolWindow;
    /**
     * Last visibility seen by the listener, used to detect a change from hidden to visible.
     */
    private boolean myVisible = false;
    private DebugPreviewer debugPreviewer;
    /**
     * Module of the latest run; stopDebugPreviewer compares names against it, and
     * showDebugPreviewer sends its trace with it.
     */
    private Module module;

    public DebugPreviewManager(Project project) {
        myProject = project;
        managerHashMap.put(project, this);
    }

    @Override
    public void disposeComponent() {
        managerHashMap.remove(myProject);
    }

    /**
     * Get debug preview manager
     *
     * @param project project
     * @return debug preview manager
     */
    public static DebugPreviewManager getInstance(Project project) {
        if (managerHashMap.containsKey(project)) {
            return managerHashMap.get(project);
        }
        return null;
    }

    private void initToolWindow() {
        // This guard makes registration happen once per manager, even when both runDebugPreviewer
        // overloads queue it.
        if (myToolWindow != null) {
            return;
        }
        myToolWindow = ToolWindowManager.getInstance(myProject)
            .registerToolWindow(TOOL_ID, false, ToolWindowAnchor.RIGHT, myProject, true);
        myToolWindow.setIcon(AllIcons.General.Web);
        if (myToolWindow instanceof ToolWindowEx) {
            ((ToolWindowEx) myToolWindow).setUseLastFocusedOnActivation(false);
        }
        // The window stays unavailable until initContent has a web view to show.
        myToolWindow.setAvailable(false, null);
        // Receives state changes for all tool windows in the project and filters for this one by
        // TOOL_ID.
        myProject.getMessageBus().connect().subscribe(ToolWindowManagerListener.TOPIC,
            new com.intellij.openapi.wm.ex.ToolWindowManagerListener() {
                @Override
                public void stateChanged() {
                    // State events can arrive while the project closes, and the lookup below needs
                    // a live project.
                    if (myProject.isDisposed()) {
                        return;
                    }
                    ToolWindow window = ToolWindowManager.getInstance(myProject).getToolWindow(TOOL_ID);
                    if (window != null && window.isAvailable()) {
                        boolean visible = window.isVisible();
                        // Only a change from hidden to visible on an available window triggers
                        // repaint, which rebuilds the web surface; a window that stays visible is
                        // left alone.
                        if (visible && !myVisible) {
                            debugPreviewer.repaint();
                        }
                        myVisible = visible;
                    }
                }
            });
    }

    /**
     * start debug previewer
     *
     * @param module       module
     * @param port         port
     * @param isWatchMode  isWatchMode
     * @param callback debugCallback
     */
    public void runDebugPreviewer(Module module, int port, boolean isWatchMode, TaskDebugCallback callback) {
        this.module = module;
        // Checked at call time, while initToolWindow also guards itself, so two quick calls still
        // register once. Both branches defer creation to the UI thread, so debugPreviewer still
        // holds the old value, or null, when this method returns.
        if (myToolWindow == null) {
            ApplicationManager.getApplication().invokeLater(() -> {
                initToolWindow();
                debugPreviewer = new DebugPreviewer(module, port, isWatchMode, this, callback);
            });
        } else {
            ApplicationManager.getApplication().invokeLater(() -> {
                debugPreviewer = new DebugPreviewer(module, port, isWatchMode, this, callback);
            });
        }
    }

    /**
     * start debug previewer
     *
     * @param module      module
     * @param isWatchMode isWatchMode
     * @param callback debugCallback
     */
    public void runDebugPreviewer(Module module, boolean isWatchMode, TaskDebugCallback callback) {
        this.module = module;
        if (myToolWindow == null) {
            ApplicationManager.getApplication().invokeLater(() -> {
                initToolWindow();
                // Passes no port; DebugPreviewer reads the port only when isWatchMode is false.
                debugPreviewer = new DebugPreviewer(module, isWatchMode, this, callback);
            });
        } else {
            ApplicationManager.getApplication()
                .invokeLater(() -> debugPreviewer = new DebugPreviewer(module, isWatchMode, this, callback));
        }
    }

    /**
     * show debug previewer
     */
    public void showDebugPreviewer() {
        // The trace is sent even when no previewer exists yet.
        Trace.sendTrace(module, "StartPreviewerDebug");
        if (debugPreviewer == null) {
            return;
        }
        // initWeb builds the surface only once the simulator check has succeeded; otherwise it
        // only logs.
        ApplicationManager.getApplication().invokeLater(() -> debugPreviewer.initWeb());
    }

    /**
     * stop debug previewer
     */
    public void stopDebugPreviewer(Module module) {
        if (this.module == null || module == null) {
            return;
        }
        // Modules match by name, so a stop request for a different module leaves this previewer
        // running.
        if (this.module.getName().equals(module.getName()) == false) {
            return;
        }
        // Hiding is queued for the UI thread, while the previewer below is stopped at once on the
        // calling thread.
        ApplicationManager.getApplication().invokeLater(() -> myToolWindow.setAvailable(false, null));
        if (debugPreviewer == null) {
            return;
        }
        // stop disposes the surface, then the file poller is shut down. Clearing the field turns
        // later show, restart and watch-mode calls into no-ops.
        debugPreviewer.stop();
        debugPreviewer.stopWatchFileUpdate();
        debugPreviewer = null;
    }

    /**
     * refresh web
     */
    public void reStartDebugPreviewer() {
        if (debugPreviewer == null) {
            return;
        }
        debugPreviewer.reStart();
    }

    /**
     * init content
     *
     * @param webView webView
     */
    public void initContent(JComponent webView) {
        // myToolWindow is expected to exist, since a previewer is created only after
        // initToolWindow has run.
        ContentFactory contentFactory = ContentFactory.SERVICE.getInstance();
        if (webView == null || contentFactory == null) {
            LOG.warn("WebPreview is null!");
            return;
        }
        Content content = contentFactory.createContent(webView, "", false);
        // Old content is removed first, so after a repaint the window holds a single web view.
        myToolWindow.getContentManager().removeAllContents(true);
        myToolWindow.getContentManager().addContent(content);
        myToolWindow.setAvailable(true, null);
        myToolWindow.show(null);
    }

    /**
     * change refresh mode
     *
     * @param watchMode whether run watch mode
     */
    public void changeWatchMode(boolean watchMode) {
        if (debugPreviewer == null) {
            return;
        }
        debugPreviewer.changeWatchMode(watchMode);
    }
}

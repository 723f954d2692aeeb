/*
 * Drives one project's preview panel: it tracks the chosen module, builds it through
 * GradleUtil.watchProject, starts a Simulator and shows its page in a PreviewWebCefSurface placed
 * in the Previewer tool window. After a build, one scheduler thread polls the module's generated
 * app.js every second to refresh the surface, and polls the compile error log to post a clickable
 * notification. changeModule only records modules until firstStart has set firstOpen, so
 * firstStart must run first for module switches to rebuild. dispose shuts the scheduler, stops
 * simulator and surface and ends related processes; stop does the same and drops the simulator so
 * the next start builds a new one.
 */
package com.huawei.ide.preview;

import com.huawei.ide.preview.simulator.Simulator;
import com.huawei.ide.preview.util.NodeJsUtil;
import com.huawei.ide.preview.util.ProcessUtils;
import com.huawei.ide.preview.util.PropertyUtil;
import com.huawei.ide.preview.util.gradle.GradleUtil;
import com.huawei.ide.preview.webview.PreviewWebCefSurface;
import com.huawei.ide.trace.Trace;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.externalSystem.task.TaskCallback;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class PreviewForm implements Disposable {
    private static final Logger LOG = Logger.getInstance("#com.huawei.ide.debug.preview.PreviewForm");
    /**
     * Resolved against the module directory, which is the project base path plus the module name;
     * its modification time drives surface refreshes.
     */
    private static final String APP_HOME = "build/intermediates/res/debug/lite/assets/js/default/app.js";
    private static final String ERROR_LOG_HOME =
        "build/intermediates/res/debug/lite/assets/js/default/compile_error.log";
    /**
     * One thread runs both polling tasks; dispose shuts it down and watchFileUpdate builds a new
     * one when it finds it shut down.
     */
    private ScheduledExecutorService executorService =
        new ScheduledThreadPoolExecutor(1, new DefaultThreadFactory("PreviewForm-schedule-pool"));
    private DefaultActionGroup myActionGroup;
    private Simulator simulator;
    private Project myProject;
    private PreviewWebCefSurface surface;
    /**
     * Last seen modification time of app.js; null means the next poll takes the current time as
     * its baseline without refreshing.
     */
    private Long lastTime;
    private Module current;
    private ScheduledFuture<?> feature;
    private ScheduledFuture<?> errorLogFeature;
    private Long errorLogLastModified;
    /**
     * Set by firstStart; while false, changeModule records a new module but starts no build.
     */
    private boolean firstOpen = false;

    public PreviewForm(Project project) {
        myProject = project;
        myActionGroup = new DefaultActionGroup();
        myActionGroup.addAction(new RefreshWebAction());
    }

    /**
     * On the first call current is null, so it takes this module and the equality check returns at
     * once; the first module is therefore built by firstStart, not here. Later calls with a
     * different module rebuild only after the preview has been opened once.
     */
    public void changeModule(Module module) {
        if (current == null) {
            current = module;
        }
        if (current == module) {
            return;
        }

        current = module;

        if (!firstOpen) {
            return;
        }

        // After a build that PropertyUtil.checkBuild accepts, the existing simulator is reused or
        // one is created, new sources are pushed into the current surface, and both pollers are
        // restarted for the new module.
        GradleUtil.watchProject(myProject, current, new TaskCallback() {
            @Override
            public void onSuccess() {
                if (PropertyUtil.checkBuild(module)) {
                    if (simulator == null) {
                        simulator = new Simulator(current);
                    }
                    simulator.updateSource(myProject, current, surface);
                    watchFileUpdate(module);
                }
            }

            @Override
            public void onFailure() {
                // nothing to do
            }
        });
    }

    /**
     * Cancels any earlier pollers, then schedules two fixed-rate tasks on the shared executor
     * against this module's build output folder.
     */
    private void watchFileUpdate(Module module) {
        if (executorService.isShutdown()) {
            executorService =
                new ScheduledThreadPoolExecutor(1, new DefaultThreadFactory("PreviewForm-schedule-pool"));
        }
        // Clearing lastTime makes the new task take a fresh baseline instead of comparing against
        // the previous module's file.
        if (feature != null) {
            lastTime = null;
            feature.cancel(true);
        }

        String modulePath = module.getProject().getBasePath() + File.separator + module.getName();
        File file = new File(modulePath, APP_HOME);
        // First run after 3 seconds, then every second. Example: baseline 1000, file now 1500, so
        // lastTime becomes 1500 and one refresh is queued; the next poll sees 1500 not greater
        // than 1500 and does nothing. A missing file reports 0, so the first write after that
        // triggers a refresh.
        feature = executorService.scheduleAtFixedRate(() -> {
            Long last = lastTime;
            if (last == null) {
                last = file.lastModified();
                lastTime = last;
            }

            if (file.lastModified() > last) {
                lastTime = file.lastModified();
                if (surface != null) {
                    // Surface refresh touches UI, so it is queued on the event dispatch thread
                    // rather than run on the polling thread.
                    ApplicationManager.getApplication().invokeLater(() -> surface.refresh());
                }
            }
        }, 3, 1, TimeUnit.SECONDS);

        if (errorLogFeature != null) {
            errorLogLastModified = null;
            errorLogFeature.cancel(true);
        }
        File logFile = new File(modulePath, ERROR_LOG_HOME);
        // Baseline taken now so a log left from an earlier build raises no notification; an absent
        // file gives 0, so a log created later differs and is reported.
        errorLogLastModified = logFile.lastModified();
        errorLogFeature = executorService.scheduleAtFixedRate(() -> {
            if (!logFile.exists()) {
                return;
            }

            Long lastLog = errorLogLastModified;
            if (lastLog == null) {
                lastLog = logFile.lastModified();
                errorLogLastModified = lastLog;
            }
            long lastModified = logFile.lastModified();

            // Uses inequality rather than greater-than, so any timestamp change, even to an older
            // value, counts as a new failure and posts one notification.
            if (lastModified != lastLog) {
                errorLogLastModified = lastModified;
                PropertyUtil.eventLogToLink(module.getProject(), "Webpack build failed. For details, click the link below.",
                    null, "Error Info", callBackString -> {
                        // Clicking the notification link opens the error log in an editor with
                        // focus.
                        FileEditorManager.getInstance(module.getProject())
                            .openFile(VfsUtil.findFileByIoFile(logFile, true), true);
                    });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    public PreviewWebCefSurface getSurface() {
        return surface;
    }

    public void stopSurface() {
        surface = null;
    }

    public Module getModule() {
        return current;
    }

    public ActionGroup getActions() {
        return myActionGroup;
    }

    /**
     * Requires surface to be set; resetContent calls this only after a surface has been assigned.
     */
    public JComponent getComponent() {
        return surface.getComponent();
    }

    private Simulator getSimulator() {
        return simulator;
    }

    @Override
    public void dispose() {
        // shutdownNow interrupts both pollers; the simulator and surface are stopped only when
        // both exist.
        executorService.shutdownNow();
        if (simulator != null && surface != null) {
            simulator.stop(surface);
            surface.dispose();
        }

        // stop the build script
        ProcessUtils.killProcess("node.exe", "--title=" + myProject.getName() + "-entry-lite-js_watch_mode", true);
        // Each call passes an executable name plus a string tied to this project, the watch-mode
        // title or the base path, so processes started for this project are ended.
        ProcessUtils.killProcess("node.exe", myProject.getBasePath(), true);
        ProcessUtils.killProcess("Simulator.exe", myProject.getBasePath(), true);
    }

    /**
     * Does nothing before any module is known; nulling simulator makes the next refresh, repaint
     * or firstStart construct a new one.
     */
    public void stop() {
        if (current == null) {
            return;
        }
        dispose();
        simulator = null;
    }

    /**
     * Toolbar button that rebuilds the current module and swaps in a new surface bound to the
     * simulator's port.
     */
    private class RefreshWebAction extends AnAction {
        RefreshWebAction() {
            super("Refresh", "Refresh this page", AllIcons.Actions.Refresh);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent event) {
            // send trace info to log
            Trace.sendTrace(current, "ClickPreviewerRefresh");
            // update project
            GradleUtil.watchProject(myProject, current, new TaskCallback() {
                @Override
                public void onSuccess() {
                    // re-open webview
                    if (PropertyUtil.checkBuild(current)) {
                        // All swapping runs on the event dispatch thread; the old surface is
                        // disposed before the new one replaces it in the tool window.
                        ApplicationManager.getApplication().invokeLater(() -> {
                            if (surface != null) {
                                surface.dispose();
                            }
                            if (simulator == null) {
                                simulator = new Simulator(current);
                            }
                            surface = new PreviewWebCefSurface(simulator.getPort());
                            surface.refresh();
                            resetContent();
                        });
                    }
                }

                @Override
                public void onFailure() {
                    // nothing to do
                }
            });
        }
    }

    /**
     * Replaces whatever the Previewer tool window holds with the current surface component;
     * removeAllContents(true) also disposes the old contents.
     */
    private void resetContent() {
        ApplicationManager.getApplication().invokeLater(() -> {
            final ContentFactory contentFactory = ContentFactory.SERVICE.getInstance();
            if (contentFactory == null) {
                return;
            }
            final JComponent component = getComponent();
            if (component == null) {
                return;
            }
            final Content content = contentFactory.createContent(component, "", false);
            // The window with this id is registered by PreviewManager.initToolWindow before the
            // form is ever shown.
            ToolWindow window = ToolWindowManager.getInstance(myProject).getToolWindow(PreviewManager.TOOL_ID);
            window.getContentManager().removeAllContents(true);
            window.getContentManager().addContent(content);
        });
    }

    /**
     * Called when the tool window is shown again; it rebuilds the surface without rebuilding the
     * project, and restarts pollers only when the executor was shut down by dispose or stop.
     */
    public void repaint() {
        if (surface == null) {
            return;
        }

        surface.dispose();
        if (simulator == null) {
            simulator = new Simulator(current);
        }
        if (executorService.isShutdown()) {
            watchFileUpdate(current);
        }
        surface = new PreviewWebCefSurface(simulator.getPort());
        surface.refresh();
        resetContent();
    }

    public void setFirstOpen(boolean firstOpen) {
        this.firstOpen = firstOpen;
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }

    /**
     * firstOpen is set before the asynchronous build, so a second call while it runs returns
     * early. The simulator is created on the event dispatch thread, but the check that it answers
     * runs on NodeJsUtil.EXECUTOR so the UI thread is not held.
     */
    public void firstStart() {
        if (firstOpen || current == null) {
            return;
        }

        firstOpen = true;

        GradleUtil.watchProject(myProject, current, new TaskCallback() {
            @Override
            public void onSuccess() {
                // open webview once the simulator is running
                if (PropertyUtil.checkBuild(current)) {
                    ApplicationManager.getApplication().invokeLater(() -> {
                        simulator = new Simulator(current);

                        Runnable runnable = () -> {
                            if (PropertyUtil.isSimulatorRun("http://127.0.0.1:" + simulator.getPort())) {
                                surface = new PreviewWebCefSurface(simulator.getPort());
                                resetContent();
                            } else {
                                LOG.warn("Simulator is not initialization!");
                            }
                        };
                        NodeJsUtil.EXECUTOR.execute(runnable);
                    });
                }
            }

            @Override
            public void onFailure() {
                LOG.warn("gradle watch failed!");
            }
        });

        // Pollers start right after the build is requested, without waiting for its result.
        watchFileUpdate(current);
    }
}

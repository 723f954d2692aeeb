package com.huawei.ide.debug.preview;

import com.huawei.ide.preview.simulator.Simulator;
import com.huawei.ide.preview.util.PropertyUtil;
import com.huawei.ide.preview.util.TaskDebugCallback;
import com.huawei.ide.preview.webview.PreviewWebCefSurface;
import com.huawei.ide.trace.Trace;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;

import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * DebugPreviewer
 */
public class DebugPreviewer {
    private static final Logger LOG = Logger.getInstance("#com.huawei.ide.debug.preview.DebugPreviewer");
    /**
     * Path, relative to the module folder, of the built script whose modification time drives
     * refreshes.
     */
    private static final String APP_JS_HOME = "build/intermediates/res/debug/lite/assets/js/default/app.js";
    private final Module myModule;
    private Simulator mySimulator;
    private PreviewWebCefSurface mySurface;
    private boolean isWatchMode;
    private ScheduledExecutorService executorService =
        new ScheduledThreadPoolExecutor(1, new DefaultThreadFactory("DebugPreviewer-schedule-pool"));
    /**
     * Last modification time seen for app.js; 0 if the file did not exist when watching began.
     */
    private long lastTime;
    private DebugPreviewManager debugPreviewManager;
    private boolean isDebug;
    /**
     * Set by the background check; initWeb does nothing until it is true.
     */
    private boolean isInitSimulator = false;
    private TaskDebugCallback myTaskCallBack;
    /**
     * Set by stop so that a check finishing afterwards does not open the web view.
     */
    private boolean isStop = false;

    /**
     * Previewer without a given port
     *
     * @param module               module
     * @param watchMode            whether run watch mode
     * @param debugPreviewManager  DebugPreviewManager
     * @param taskCallback log callback
     */
    public DebugPreviewer(Module module, boolean watchMode, DebugPreviewManager debugPreviewManager,  TaskDebugCallback taskCallback) {
        // Passes a null port, which the other constructor unboxes only when watchMode is false.
        this(module, null, watchMode, debugPreviewManager, taskCallback);
    }

    /**
     * Previewer; runs in debug mode on the given port when not in watch mode
     *
     * @param module              module
     * @param port                port
     * @param watchMode           whether run watch mode
     * @param debugPreviewManager DebugPreviewManager
     * @param taskCallback log callback
     */
    public DebugPreviewer(Module module, Integer port, boolean watchMode, DebugPreviewManager debugPreviewManager,
                          TaskDebugCallback taskCallback) {
        myModule = module;
        isWatchMode = watchMode;
        // Watch mode and debug mode start as opposites; changeWatchMode later changes only
        // isWatchMode.
        this.isDebug = !watchMode;
        this.debugPreviewManager = debugPreviewManager;
        myTaskCallBack = taskCallback;
        ApplicationManager.getApplication().invokeLater(() -> {
            if (this.isDebug) {
                // Debug mode uses the caller's port; otherwise Simulator is built without one, and
                // getPort supplies the port used later.
                mySimulator = new Simulator(myModule, port.intValue(), true);
            } else {
                mySimulator = new Simulator(myModule, true);
            }
            // Must run after the simulator exists, because it reads mySimulator.getPort().
            waitInitSimulator();
        });
        // Starts polling at once. mySurface is still null, so changes seen before the web view
        // exists update lastTime without a refresh.
        if (isWatchMode) {
            String moduleBasePath = module.getProject().getBasePath() + File.separator + module.getName();
            watchFileUpdate(moduleBasePath);
        }
    }

    private void returnBack(boolean isInit) {
        if (isInit) {
            // The callback receives the simulator's server process before onSuccess.
            myTaskCallBack.setProc(mySimulator.getServerProcess());
            myTaskCallBack.onSuccess();
        } else {
            myTaskCallBack.onFailure();
            LOG.warn("Simulator is not initialization!");
        }
    }

    private void showRunPreviewer(boolean isInit) {
        Trace.sendTrace(myModule, "StartPreviewerRun");
        if (isInit) {
            // initWeb creates UI components, so it is moved from the background task onto the UI
            // thread.
            ApplicationManager.getApplication().invokeLater(() -> {
                initWeb();
                if (isWatchMode) {
                    String moduleBasePath =
                        myModule.getProject().getBasePath() + File.separator + myModule.getName();
                    watchFileUpdate(moduleBasePath);
                }
            });
        } else {
            LOG.warn("Simulator is not initialization!");
        }
    }

    /**
     * check status of simulator
     */
    private void waitInitSimulator() {
        String url = "http://127.0.0.1:" + mySimulator.getPort();
        Task.Backgroundable task = new Task.Backgroundable(myModule.getProject(), "Starting Simulator") {
            @Override
            public void run(@NotNull ProgressIndicator indicator) {
                // Runs on a background thread so the check does not block the UI. The result is
                // stored before showRunPreviewer and returnBack read it.
                isInitSimulator = PropertyUtil.isSimulatorRun(url);
                if (!isDebug && !isStop) {
                    showRunPreviewer(isInitSimulator);
                }
                // The callback is notified in both modes, even after stop.
                returnBack(isInitSimulator);
            }
        };
        ProgressManager.getInstance().run(task);
    }

    /**
     * init web for debug
     */
    public void initWeb() {
        if (!isInitSimulator) {
            LOG.warn("Simulator is not initialization!");
            return;
        }
        mySurface = new PreviewWebCefSurface(mySimulator.getPort());
        debugPreviewManager.initContent(mySurface.getComponent());
    }

    /**
     * stop previewer
     */
    public void stop() {
        isStop = true;
        // Before a surface exists, only isStop is set, and the simulator is not stopped here.
        if (mySimulator == null || mySurface == null) {
            return;
        }
        mySimulator.stop(mySurface);
        mySurface.dispose();
    }

    /**
     * refresh the web surface
     */
    public void reStart() {
        if (mySurface != null) {
            ApplicationManager.getApplication().invokeLater(() -> {
                mySurface.refresh();
            });
        }
    }

    private void watchFileUpdate(String modulePath) {
        final File appFile = new File(modulePath, APP_JS_HOME);
        this.lastTime = appFile.lastModified();
        executorService.scheduleAtFixedRate(() -> {
            // lastModified gives 0 for a missing file, so a file that appears later counts as
            // changed.
            if (appFile.lastModified() > lastTime) {
                lastTime = appFile.lastModified();
                // The current flags are read on each poll, so changeWatchMode takes effect on the
                // next tick without rescheduling.
                if (isWatchMode && mySurface != null) {
                    ApplicationManager.getApplication().invokeLater(() -> mySurface.refresh());
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * stop watching the app file
     */
    public void stopWatchFileUpdate() {
        // shutdownNow cancels the poll, and the executor then rejects new tasks, so this previewer
        // cannot watch again.
        executorService.shutdownNow();
    }

    /**
     * repaint
     */
    public void repaint() {
        // Does nothing until initWeb has created a surface.
        if (mySurface == null) {
            return;
        }
        mySurface.dispose();
        // A fresh surface on the same simulator port replaces the disposed one, and initContent
        // swaps it into the tool window.
        mySurface = new PreviewWebCefSurface(mySimulator.getPort());
        mySurface.refresh();
        debugPreviewManager.initContent(mySurface.getComponent());
    }

    /**
     * changeWatchMode
     *
     * @param watchMode whether run watch mode
     */
    public void changeWatchMode(boolean watchMode) {
        this.isWatchMode = watchMode;
    }
}

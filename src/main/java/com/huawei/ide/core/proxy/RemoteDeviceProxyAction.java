/*
 * Provides the "Cloud Debugging" toolbar action, which hands the current project to the
 * "remoteTest" module's "remotestAction". If the module is not downloaded yet, the download starts
 * at once without asking the user. A pooled thread waits for the download, then calls the module
 * back on the event thread, or warns if the download failed. A download that is already running
 * blocks a new request.
 */
package com.huawei.ide.core.proxy;

import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.thread.DefaultThreadPool;
import com.huawei.ide.common.util.Icons;
import com.huawei.ide.core.download.AllNetFiles;
import com.huawei.ide.core.download.AllNetFilesDownloadTask;
import com.huawei.ide.core.main.module.manager.Application;
import com.huawei.ide.core.main.module.manager.Module;
import com.huawei.ide.core.util.CoreException;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class RemoteDeviceProxyAction extends AnAction implements DumbAware {
    public static final String ACTION_TITLE = "Cloud Debugging";
    private static final Logger LOG = SecurityLoggerFactory.getLogger(RemoteDeviceProxyAction.class);

    public RemoteDeviceProxyAction() {
        // The arguments are text, description and icon; the text matches ACTION_TITLE.
        super("Cloud Debugging", "Cloud Debugging", Icons.REMOTE_DEVICE_DARK);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        // Checked even though the parameter is @NotNull, because a missing project leaves nothing
        // to pass to the module.
        if (e == null || e.getProject() == null) {
            return;
        }

        // 获取调试设备相关数据
        Project project = e.getProject();
        if (AllNetFilesDownloadTask.isDownloading()) {
            DevEcoOutput.outTextToDevEcoOutput(project, "The resource of HVD is downloading, please wait...");
            return;
        }

        try {
            boolean isDownModule = AllNetFiles.getInstance().isDownloadModule("remoteTest");
            if (isDownModule) {
                perform(project);
            } else {
                // The download result arrives through this Future, which the pooled thread below
                // waits on so the event thread is not blocked.
                Future<Boolean> isDownload = DefaultThreadPool.getExecutorService()
                        .submit(new AllNetFilesDownloadTask(project));
                ApplicationManager.getApplication().executeOnPooledThread(() -> {
                    try {
                        boolean isDownloaded = isDownload.get();
                        ApplicationManager.getApplication().invokeLater(() -> {
                            // A Runnable cannot throw the checked CoreException, so the exception
                            // is caught inside the lambda rather than by the outer handler.
                            try {
                                if (isDownloaded) {
                                    perform(project);
                                } else {
                                    DevEcoOutput.outWarningTextToDevEcoOutput(project, "The resource of HVD download failed");
                                }
                            } catch (CoreException exp) {
                                LOG.error(exp.getMessage());
                            }
                        });
                    } catch (InterruptedException | ExecutionException exp) {
                        LOG.error(exp.getMessage());
                    }
                });
            }
        } catch (CoreException exp) {
            LOG.error(exp.getMessage());
        }
    }

    private void perform(Project project) throws CoreException {
        // Returns null when no module with this artifact id is registered, in which case the
        // action silently does nothing.
        Module remoteTestModule = Application.getInstance().getModuleByArtifactId("remoteTest");
        if (remoteTestModule == null) {
            return;
        }

        // The module reads its inputs from this map; the only entry is the project, stored under
        // the key "project".
        HashMap<String, Object> params = new HashMap<>();
        params.put("project", project);
        remoteTestModule.callModuleAction("remotestAction", null, params);
    }
}

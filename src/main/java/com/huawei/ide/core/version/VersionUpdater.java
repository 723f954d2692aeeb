/*
 * Downloads and installs the latest plugin build in a background task with a progress indicator,
 * then asks the IDE to shut down or restart. update() only schedules the task. execute runs off
 * the UI thread and sends every dialog back through invokeLater. The VersionUtil update flag is
 * set to false while work is in progress and set back to true after an install attempt, a
 * cancellation or an I/O failure.
 */
package com.huawei.ide.core.version;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.Plugin;
import com.huawei.ide.common.UpdateType;
import com.huawei.ide.common.util.MessageBundle;
import com.huawei.ide.common.util.VersionUtil;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.huawei.ide.common.util.trace.TraceUtils;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerConfigurable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.updateSettings.impl.PluginDownloader;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class VersionUpdater {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(VersionUpdater.class);

    private Project project;

    public VersionUpdater(Project project) {
        this.project = project;
    }

    /**
     * 后台升级插件
     */
    public void update() {
        ProgressManager progressManager = ProgressManager.getInstance();
        // Without a progress manager the update is skipped silently.
        if (progressManager == null) {
            return;
        }

        progressManager.run(new Task.Backgroundable(project, "Updating DevEco Studio ToolKit Plugin..."){
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                execute(progressIndicator);
            }
        });
    }

    /**
     * 执行升级
     *
     * @param progressIndicator progressIndicator
     */
    private void execute(@NotNull ProgressIndicator progressIndicator) {
        VersionUtil.setIsUpdate(false);
        VersionUtil.setUpdateType(UpdateType.UPDATE);
        // The descriptor of the newest build comes from VersionUtil. When it is null, nothing is
        // downloaded and no dialog is shown.
        IdeaPluginDescriptor ideaPluginDescriptor = VersionUtil.getLatestPluginDescriptor();
        try {
            if (ideaPluginDescriptor != null) {
                VersionUtil.setIsUpdate(false);
                PluginDownloader pluginDownloader = PluginDownloader.createDownloader(ideaPluginDescriptor,
                        IdeProperties.getURLofCDN("hiai.home.url"), null);
                // prepareToInstall downloads using the task's indicator. If it returns false, no
                // install, trace or restart happens, but the flag is still reset below.
                if (pluginDownloader.prepareToInstall(progressIndicator)) {
                    pluginDownloader.install();
                    Plugin plugin = Plugin.getInstance();
                    // getAgree may return null, so it is checked before unboxing. Only when it is
                    // true is the installed version reported as a trace event, e.g.
                    // {"UpdateVersion":"<version>"}.
                    if (plugin.getAgree() != null && plugin.getAgree()) {
                        JSONObject json = new JSONObject();
                        json.fluentPut("UpdateVersion", ideaPluginDescriptor.getVersion());
                        String jsonUpdateVersion = json.toString();
                        TraceUtils.trace("PluginUpdate", jsonUpdateVersion);
                    }
                    // The restart prompt must run on the UI thread, so it is queued rather than
                    // called from this background thread.
                    ApplicationManager.getApplication().invokeLater(this::shutdownOrRestartApp);
                }
                VersionUtil.setIsUpdate(true);
            }
        } catch (ProcessCanceledException pce) {
            VersionUtil.setIsUpdate(true);
            if (ApplicationManager.getApplication() != null) {
                String message = MessageBundle.message("UPDATE_PLUGIN_CONTENT")
                        + ":" + MessageBundle.message("CANCEL_UPDATER");
                String title = MessageBundle.message("UPDATE_PLUGIN_TITLE");
                LOG.error(pce.getMessage());
                ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(message, title));
            }
        } catch (IOException e) {
            VersionUtil.setIsUpdate(true);
            if (ApplicationManager.getApplication() != null) {
                // Network or file errors show the exception message after the localized prefix.
                String message = MessageBundle.message("UPDATE_PLUGIN_CONTENT") + ":" + e.getMessage();
                String title = MessageBundle.message("UPDATE_PLUGIN_TITLE");
                LOG.error(e.getMessage());
                ApplicationManager.getApplication().invokeLater(() -> Messages.showErrorDialog(message, title));
            }
        }
    }

    private void shutdownOrRestartApp() {
        PluginManagerConfigurable.shutdownOrRestartApp("DevEco Studio ToolKit Plugin Update");
    }
}

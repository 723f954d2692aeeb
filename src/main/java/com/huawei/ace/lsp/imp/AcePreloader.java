/*
 * At IDE preload, subscribes to project opening and, for each opened project, listens on that
 * project's config-change topic. Each non-null JSON array received is logged with the topic name
 * and project path and handed to LspModuleConfiguration.changeLspConfig for that project.
 */
package com.huawei.ace.lsp.imp;

import com.google.gson.JsonArray;
import com.huawei.deveco.common.message.editor.ConfigChangeListener;
import com.huawei.deveco.common.message.editor.ConfigChangeTopic;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PreloadingActivity;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.util.messages.MessageBusConnection;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class AcePreloader extends PreloadingActivity {
    private static final Logger logger = Logger.getInstance(AcePreloader.class);

    @Override
    public void preload(@NotNull ProgressIndicator indicator) {
        // The application-level connection stays subscribed, so each project opened after preload
        // gets its own config listener.
        final MessageBusConnection connect = ApplicationManager.getApplication().getMessageBus().connect();
        connect.subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
            @Override
            public void projectOpened(@NotNull Project project) {
                project.getMessageBus().connect()
                    .subscribe(ConfigChangeTopic.CONFIG_CHANGE_TOPIC, getConfigListener(project));
            }
        });
    }

    @NotNull
    private ConfigChangeListener getConfigListener(@NotNull Project project) {
        return new ConfigChangeListener() {
            @Override
            public void configChanged(JsonArray array) {
                // Null payloads are ignored, so neither logging nor the config update happens for
                // them.
                if (array != null) {
                    logger.info(String.format(Locale.ROOT, "%s : %s",
                        ConfigChangeTopic.CONFIG_CHANGE_TOPIC.getDisplayName(), project.getBasePath()));
                    LspModuleConfiguration.changeLspConfig(project, array);
                }
            }
        };
    }
}

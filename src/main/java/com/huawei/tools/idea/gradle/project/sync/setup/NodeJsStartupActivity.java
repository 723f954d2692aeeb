/*
 * When a project opens, this reconciles the Node.js path in a Harmony project's local properties
 * with the Node.js path held in the IDE-wide properties. runActivity loads LocalProperties from
 * the project base directory and hands it to checkNodejsPath. That check stops early when
 * validateNodeJSPath returns false, when the properties could not be loaded, or when no project
 * Node.js path is set. An invalid project path is overwritten with the IDE path after an error
 * dialog. A valid but different path asks the user which side wins, then writes either the project
 * file or the IDE setting.
 */
package com.huawei.tools.idea.gradle.project.sync.setup;

import com.huawei.common.HarmonyBundle;
import com.huawei.common.ProjectUtil;
import com.huawei.tools.idea.gradle.parser.LocalProperties;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class NodeJsStartupActivity implements StartupActivity {
    private static final Logger LOGGER = Logger.getInstance(NodeJsStartupActivity.class);

    @Override
    public void runActivity(@NotNull Project project) {
        Objects.requireNonNull(project, "project should not be null");
        String projectPath = project.getBasePath();
        // Projects without a base path, and non-Harmony projects, are skipped entirely.
        if (StringUtil.isEmpty(projectPath) || !ProjectUtil.isHarmonyProject(projectPath, true)) {
            return;
        }

        File projectFile = new File(projectPath);
        // Stays null if reading the properties file throws; checkNodejsPath then returns without
        // doing anything.
        LocalProperties localProperties = null;
        try {
            localProperties = new LocalProperties(projectFile);
        } catch (IOException e) {
            LOGGER.error(e);
        }
        checkNodejsPath(localProperties, project);
    }

    private void checkNodejsPath(LocalProperties localProperties, Project project) {
        if (!CommonProjectUtil.validateNodeJSPath()) {
            return;
        }
        if (localProperties == null) {
            return;
        }
        File ideNodejsPath = new File(PropertiesComponent.getInstance().getValue(HarmonyBundle.message("ace.nodejs.path")));
        File projectNodejsPath = localProperties.getNodejsProperty();
        try {
            if (projectNodejsPath == null) {
                return;
            }
            // The canonical path resolves relative parts before validation; if it throws, the
            // warning is logged and control falls through to the equality check below.
            if (!CommonProjectUtil.isValidNodeJSPath(projectNodejsPath.getCanonicalPath())) {
                // invokeAndWait blocks the startup thread until the dialog is closed and the
                // project file has been rewritten.
                ApplicationManager.getApplication().invokeAndWait(() -> {
                    // In unit test mode the dialog is suppressed, but the IDE path is still
                    // written into the project.
                    if (!ApplicationManager.getApplication().isUnitTestMode()) {
                        String error = String.format(Locale.ENGLISH, HarmonyBundle.message("nodejs.check.path.error"), projectNodejsPath.getParent());
                        Messages.showErrorDialog(String.format(Locale.ENGLISH, HarmonyBundle.message("nodejs.instead.description.regexp"), error, ideNodejsPath.getPath()),
                                HarmonyBundle.message("nodejs.error.dialog.title"));
                    }
                    setProjectNodejs(localProperties, ideNodejsPath);
                });
                return;
            }
        } catch (IOException e) {
            LOGGER.warn(e.getMessage());
        }
        // filesEqual compares paths, not file contents; when both point to the same location
        // nothing is changed.
        if (!FileUtil.filesEqual(ideNodejsPath, projectNodejsPath)) {
            String msg = String.format(Locale.ENGLISH, HarmonyBundle.message("nodejs.manager.dialog.msg"),
                    ideNodejsPath.getPath(), projectNodejsPath.getPath());
            ApplicationManager.getApplication().invokeAndWait(() -> {
                int result = MessageDialogBuilder.yesNo(HarmonyBundle.message("nodejs.manager.dialog.title"), msg)
                        .yesText(HarmonyBundle.message("nodejs.manager.dialog.yes.text"))
                        .noText(HarmonyBundle.message("nodejs.manager.dialog.no.text")).project(project).show();
                // Yes copies the IDE path into the project file; any other answer keeps the
                // project path and stores its canonical form as the IDE-wide setting instead.
                if (result == Messages.YES) {
                    setProjectNodejs(localProperties, ideNodejsPath);
                } else {
                    try {
                        PropertiesComponent.getInstance().setValue(HarmonyBundle.message("ace.nodejs.path"),
                                projectNodejsPath.getCanonicalPath());
                    } catch (IOException e) {
                        LOGGER.warn(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * The property is saved to disk right after being set; a failure to save is only logged as a
     * warning.
     */
    private void setProjectNodejs(@NotNull LocalProperties localProperties, @NotNull File nodejs) {
        Objects.requireNonNull(localProperties, "hwLocalProperties should not be null");
        try {
            localProperties.setNodejsProperty(nodejs);
            localProperties.save();
        } catch (IOException e) {
            LOGGER.warn(e.getMessage());
        }
    }
}

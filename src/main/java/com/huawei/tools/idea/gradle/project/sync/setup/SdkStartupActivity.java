/*
 * When a project opens, this checks the SDK path recorded in a Harmony project's local properties
 * against the SDK path known to IdeSdk. With no SDK entry, the IDE path is written silently. An
 * entry that fails SdkPath validation triggers an error dialog and is replaced with the IDE path.
 * When both paths are valid but differ, the user chooses whether the project adopts the IDE path
 * or the IDE adopts the project path. Dialogs go through invokeAndWait, so the startup thread
 * waits for the result.
 */
package com.huawei.tools.idea.gradle.project.sync.setup;

import com.huawei.common.HarmonyBundle;
import com.huawei.common.ProjectUtil;
import com.huawei.tools.idea.gradle.parser.LocalProperties;
import com.huawei.tools.idea.sdk.IdeSdk;
import com.huawei.tools.idea.sdk.SdkPath;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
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

/**
 * 检查  local properties 中的 sdk 路径
 */
public class SdkStartupActivity implements StartupActivity {
    private static final Logger LOGGER = Logger.getInstance(SdkStartupActivity.class);

    @Override
    public void runActivity(@NotNull Project project) {
        Objects.requireNonNull(project, "project should not be null");

        String projectHWSdkpath = project.getBasePath();
        if (projectHWSdkpath == null || projectHWSdkpath.isEmpty()
                || !ProjectUtil.isHarmonyProject(projectHWSdkpath, true)) {
            return;
        }

        File projectHWSdkFile = new File(projectHWSdkpath);
        // Stays null if reading the properties file throws; checkSdkPathProperties then returns
        // immediately.
        LocalProperties localProperties = null;
        try {
            localProperties = new LocalProperties(projectHWSdkFile);
        } catch (IOException e) {
            LOGGER.error(e);
        }
        checkSdkPathProperties(localProperties, project);
    }

    private void checkSdkPathProperties(LocalProperties localProperties, Project project) {
        if (localProperties == null) {
            return;
        }
        File projectPropertiesHWSdk = localProperties.getSdkProperties();
        if (projectPropertiesHWSdk == null) {
            // A missing SDK entry is filled in with the IDE path without asking the user.
            setProjectHWSdk(localProperties, IdeSdk.getInstance().getSdkPath());
            return;
        }

        SdkPath.SdkValidationResult sdkValidationResult = SdkPath.validateSdk(projectPropertiesHWSdk);
        File devecoHWSdk = IdeSdk.getInstance().getSdkPath();
        // Without an IDE SDK there is nothing to copy or compare, so even an invalid project entry
        // is left as it is.
        if (devecoHWSdk == null) {
            return;
        }

        if (!sdkValidationResult.isValid) {
            ApplicationManager.getApplication().invokeAndWait(() -> {
                if (!ApplicationManager.getApplication().isUnitTestMode()) {
                    String error = sdkValidationResult.message;
                    // When the validator gives no message, a generic message containing the
                    // configured path is built instead.
                    if (StringUtil.isEmpty(error)) {
                        error = String.format(Locale.ENGLISH,
                                HarmonyBundle.message("huawei.sdk.check.path.error"),
                                projectPropertiesHWSdk.getPath());
                    }
                    String format = HarmonyBundle.message("huawei.sdk.instead.promt.description");
                    Messages.showErrorDialog(String.format(Locale.ENGLISH, format,
                            error, devecoHWSdk.getPath()),
                            HarmonyBundle.message("huawei.sdk.error.dialog.title"));
                }
                // Runs in unit test mode as well, so the replacement still happens even though no
                // dialog appears.
                setProjectHWSdk(localProperties, devecoHWSdk);
            });
            return;
        }

        if (!FileUtil.filesEqual(projectPropertiesHWSdk, devecoHWSdk)) {
            ApplicationManager.getApplication().invokeAndWait(() -> {
                String msg = String.format(Locale.ENGLISH, HarmonyBundle.message("huawei.sdk.manager.dialog.msg"),
                        devecoHWSdk.getPath(), projectPropertiesHWSdk.getPath());
                int result = MessageDialogBuilder.yesNo(HarmonyBundle.message("huawei.sdk.manager.dialog.title"), msg)
                        .yesText(HarmonyBundle.message("huawei.sdk.manager.dialog.yes.text"))
                        .noText(HarmonyBundle.message("hauwei.sdk.manager.dialog.no.text"))
                        .project(project).show();
                // Yes writes the IDE path to the project. Any other answer switches the IDE's SDK
                // to the project path, applied to the default project inside a write action.
                if (result == Messages.YES) {
                    setProjectHWSdk(localProperties, devecoHWSdk);
                } else {
                    ApplicationManager.getApplication().runWriteAction(
                            () -> IdeSdk.getInstance().setSdk(projectPropertiesHWSdk, ProjectManager.getInstance().getDefaultProject()));
                }
            });
        }
    }

    private void setProjectHWSdk(@NotNull LocalProperties localProperties, @NotNull File hwSdkPath) {
        Objects.requireNonNull(localProperties, "hwLocalProperties should not be null");
        // The write is skipped when the file already holds this path, which avoids a needless
        // save. A save failure is logged as an error that includes the path.
        if (!FileUtil.filesEqual(localProperties.getSdkProperties(), hwSdkPath)) {
            try {
                localProperties.setSdkProperties(hwSdkPath);
                localProperties.save();
            } catch (IOException e) {
                String msg = String.format(Locale.ENGLISH,
                        HarmonyBundle.message("huawei.sdk.save.error"), hwSdkPath.getPath());
                LOGGER.error(msg, e);
            }
        }
    }
}

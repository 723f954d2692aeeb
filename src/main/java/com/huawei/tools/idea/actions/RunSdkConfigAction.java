/*
 * Opens an SDK settings screen for the current project, chosen by the kind of project. For
 * projects that ProjectUtil.isHarmonyProject rejects, it shows the settings dialog of the
 * configurable built from SdkUpdaterConfigurableProvider. For the others it runs the action
 * registered as Huawei.sdk with an empty event.
 */
package com.huawei.tools.idea.actions;

import com.android.tools.idea.updater.configure.SdkUpdaterConfigurableProvider;
import com.huawei.common.ProjectUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.options.ex.ConfigurableExtensionPointUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;

import java.util.Objects;

import org.jetbrains.android.util.AndroidBundle;
import org.jetbrains.annotations.NotNull;

public class RunSdkConfigAction extends DumbAwareAction {
    public RunSdkConfigAction() {
        super(AndroidBundle.message("android.run.sdk.manager.action.text"));
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        // Only the enabled flag is set, so the action is enabled in every place and its visibility
        // is left as it is.
        e.getPresentation().setEnabled(true);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        Project project = e.getProject();
        if (project == null) {
            // Without a project there is no base path to check, so nothing opens.
            return;
        }
        if (!ProjectUtil.isHarmonyProject(project.getBasePath(), true)) {
            Configurable configurable = ConfigurableExtensionPointUtil.createApplicationConfigurableForProvider(SdkUpdaterConfigurableProvider.class);
            if (configurable != null) {
                // When the provider yields no configurable, no dialog is shown. The dialog is
                // opened with no project and is located by the configurable's class.
                ShowSettingsUtil.getInstance().showSettingsDialog(null, configurable.getClass());
            }
        } else {
            AnAction action = ActionManager.getInstance().getAction("Huawei.sdk");
            // The registered action gets an empty event, so none of this event's data, such as the
            // project, is passed on to it.
            action.actionPerformed(ActionUtil.createEmptyEvent());
        }

    }

   
}

/*
 * Context-menu action that changes the device type of a selected module directory through a
 * one-step wizard. update shows the action only when the selection's src/main/config.json is
 * reported as lite wearable by ConfigJsonManager. It also stays hidden when any project module
 * already has a wearable entry config. actionPerformed builds a wizard holding a single
 * ModifyDeviceTypeStep for the selected directory and context module, and shows it in a fixed-size
 * dialog.
 */
package com.huawei.tools.idea.actions;

import com.huawei.tools.idea.ui.wizard.DevEcoStudioWizardDialogBuilder;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.huawei.tools.idea.wizard.ModifyDeviceTypeStep;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Necessary class to trigger modifyDeviceTypeAction
 */
public class ModifyDeviceTypeAction extends AnAction implements DumbAware {
    private static final Logger LOG = Logger.getInstance(ModifyDeviceTypeAction.class);

    @Override
    public void update(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        DataContext dataContext = e.getDataContext();
        VirtualFile selectVirtualFile = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
        Project project = e.getProject();

        // The action is hidden when there is no selection, the selection has no canonical path, or
        // no project is available.
        if (selectVirtualFile == null || selectVirtualFile.getCanonicalPath() == null || project == null) {
            e.getPresentation().setEnabledAndVisible(false);
            return;
        }
        // config.json is looked up relative to the selected directory, so only a module root can
        // match.
        File configJson = new File(selectVirtualFile.getCanonicalPath(), "/src/main/config.json");

        if (!configJson.exists()) {
            e.getPresentation().setEnabledAndVisible(false);
            return;
        }

        ConfigJsonManager manager = ConfigJsonManager.INSTANCE;

        Module[] modules = ModuleManager.getInstance(project).getModules();

        // A module counts when its module file's parent directory holds a config.json that is both
        // wearable and an entry per ConfigJsonManager. Modules without a module file, parent or
        // config are skipped.
        boolean containSmartEntry = Arrays.stream(modules)
            .anyMatch(m -> {
                VirtualFile moduleFile = m.getModuleFile();
                if (moduleFile == null || moduleFile.getParent() == null) {
                    return false;
                }
                File file = new File(moduleFile.getParent().getCanonicalPath(), "/src/main/config.json");
                if (!file.exists()) {
                    return false;
                }
                return manager.isWearableModule(file) && manager.isEntryModyle(file);
            });

        // The action is hidden when the selection is not lite wearable or such an entry module
        // exists; otherwise the presentation is left as it was.
        if (!manager.isLiteWearableModule(configJson) || containSmartEntry) {
            e.getPresentation().setEnabledAndVisible(false);
        }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e == null) {
            return;
        }
        DataContext dataContext = e.getDataContext();
        VirtualFile moduleRoot = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
        Module module = LangDataKeys.MODULE.getData(dataContext);

        // Both the selected file and a module from the data context are required; without either,
        // the action does nothing.
        if (moduleRoot == null || module == null) {
            return;
        }

        ModelWizard.Builder wizardBuilder = new ModelWizard.Builder();
        wizardBuilder.addStep(new ModifyDeviceTypeStep("Choose device type", moduleRoot, module));

        DevEcoStudioWizardDialogBuilder builder =
            new DevEcoStudioWizardDialogBuilder(wizardBuilder.build(), "Modify Device Type");
        // With only one step added, the previous and help buttons are hidden, and the dialog is
        // fixed at 700 by 310 through equal minimum and preferred sizes.
        builder.setProject(e.getProject())
            .setUxStyle(DevEcoStudioWizardDialogBuilder.UxStyle.DYNAMIC_APP)
            .invisibleHelpButton(true)
            .invisiblePreviousButton(true)
            .setMinimumSize(new Dimension(700, 310))
            .setPreferredSize(new Dimension(700, 310))
            .build()
            .show();
    }
}

/*
 * Called as a module setup step to give a runnable module a Harmony run configuration when no
 * existing one points at it. A module whose name equals the project name is skipped. The new
 * configuration is named after the module and bound to it, with a single HarmonyBuildTask as its
 * before-run step. It is set to launch the default activity and to ask for a target device in a
 * dialog. It is then registered with the run manager and selected.
 */
package com.huawei.harmony.run.gradle;

import com.android.tools.idea.gradle.project.sync.setup.post.ModuleSetupStep;
import com.android.tools.idea.run.TargetSelectionMode;
import com.huawei.harmony.run.configuration.HarmonyRunConfiguration;
import com.huawei.harmony.run.configuration.HarmonyRunConfigurationType;
import com.huawei.harmony.utils.ProjectUtil;
import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 为尚无运行配置的模块创建运行配置
 */
public class HarmonyDebugRunConfigurationSetupStep extends ModuleSetupStep {
    @Override
    public void setUpModule(@NotNull Module module, @Nullable ProgressIndicator progressIndicator) {
        // A module whose name matches the project name is skipped, so no configuration is created
        // for it.
        if (module == null || module.getProject().getName().equals(module.getName())) {
            return;
        }
        // The existence check compares module names only, so any configuration already bound to a
        // module of the same name counts as a match.
        if (!configurationExist(module) && ProjectUtil.supportRun(module.getProject(), module)) {
            RunManager runManager = RunManager.getInstance(module.getProject());
            RunnerAndConfigurationSettings settings =
                runManager.createConfiguration(module.getName(), HarmonyRunConfigurationType.class);
            settings.setName(module.getName());
            RunConfiguration tempConfiguration = settings.getConfiguration();
            if (tempConfiguration instanceof HarmonyRunConfiguration) {
                HarmonyRunConfiguration configuration = (HarmonyRunConfiguration) tempConfiguration;
                configuration.setModule(module);
                // This list replaces whatever before-run tasks the new configuration had, leaving
                // only the Harmony build.
                ArrayList<BeforeRunTask<?>> arrayList = new ArrayList<>();
                arrayList.add(new HarmonyBuildTask());
                configuration.setBeforeRunTasks(arrayList);
                configuration.MODE = "default_activity";
                configuration.getDeployTargetContext().setTargetSelectionMode(TargetSelectionMode.SHOW_DIALOG);
                // Registration is submitted as a transaction rather than done inline, so it may
                // complete after the selection below.
                TransactionGuard.submitTransaction(
                    module.getProject(), () -> runManager.addConfiguration(settings));
            }
            runManager.setSelectedConfiguration(settings);
        }
    }

    private boolean configurationExist(Module srcModule) {
        List<RunConfiguration> configurations = RunManager.getInstance(srcModule.getProject())
            .getConfigurationsList(HarmonyRunConfigurationType.getInstance());
        for (RunConfiguration configuration : configurations) {
            // Guards the cast, so entries of other classes are passed over.
            if (!(configuration instanceof HarmonyRunConfiguration)) {
                continue;
            }
            Module destModule = ((HarmonyRunConfiguration) configuration).getConfigurationModule().getModule();
            // Configurations with no module bound are ignored, and the first name match ends the
            // search.
            if (destModule != null && destModule.getName().equals(srcModule.getName())) {
                return true;
            }
        }
        return false;
    }
}

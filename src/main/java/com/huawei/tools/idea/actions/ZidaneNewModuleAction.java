/*
 * Provides the new-module action. It routes to a module template wizard for projects that
 * ProjectUtil.isHarmonyProject accepts, and to the platform's NewModuleAction for all others.
 * update hides the action for a project of exactly two modules where one has a
 * src/main/config.json that ConfigJsonManager reports as lite. Otherwise it shows the action when
 * the project system allows file creation, and enables it while no Gradle sync runs.
 * actionPerformed first clears disposed modules from ConfigJsonManager, then builds the wizard in
 * the builder field and shows it.
 */
package com.huawei.tools.idea.actions;

import com.android.tools.idea.gradle.project.sync.GradleSyncState;
import com.android.tools.idea.projectsystem.ProjectSystemUtil;
import com.huawei.common.HarmonyBundle;
import com.huawei.common.ProjectUtil;
import com.huawei.tools.idea.npw.model.ProjectSyncInvoker;
import com.huawei.tools.idea.npw.module.ChooseModuleTemplateStep;
import com.huawei.tools.idea.ui.wizard.DevEcoStudioWizardDialogBuilder;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.actions.NewModuleAction;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidaneNewModuleAction extends AnAction {
    private static final Logger LOG = Logger.getInstance(ZidaneNewModuleAction.class);
    @Nullable
    ModelWizard.Builder builder;

    public ZidaneNewModuleAction(String text) {
        super(text, HarmonyBundle.message("action.create.new.module.description"), AllIcons.Nodes.Module);
    }

    public ZidaneNewModuleAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
        super(text, description, icon);
    }


    @Override
    public void update(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        Project project = e.getProject();
        // A true result here hides the action, and the later visibility and enabled steps are
        // skipped.
        if (shouldShow(project)) {
            e.getPresentation().setVisible(false);
            return;
        }
        // With a null project both visibility and the enabled state come out false.
        boolean visible = project != null && ProjectSystemUtil.getProjectSystem(project).allowsFileCreation();
        e.getPresentation().setVisible(visible);
        boolean enabled = project != null && !GradleSyncState.getInstance(project).isSyncInProgress();
        e.getPresentation().setEnabled(enabled);
    }

    /**
     * Returns true only when some module's folder holds a lite src/main/config.json and the
     * project has exactly two modules. For example, two modules with one lite config give true,
     * while three modules give false.
     */
    private boolean shouldShow(Project project) {
        if (project == null) {
            return false;
        }
        Module[] modules = ModuleManager.getInstance(project).getModules();
        // 当前工程若为含有一个原子服务 -- WearableModule 的工程 -- liteWearable 工程，不允许建 module
        boolean isLiteWearableProject = Arrays.stream(modules).anyMatch(module -> {
            // Modules without a module file, or without a parent folder for it, count as not lite.
            if (module != null && module.getModuleFile() != null && module.getModuleFile().getParent() != null) {
                String moduleRoot = module.getModuleFile().getParent().getCanonicalPath();
                // File treats the child path as relative to the module folder even with its
                // leading slash, so the config is looked up inside that folder.
                File config = new File(moduleRoot, "/src/main/config.json");
                if (config.exists() && ConfigJsonManager.INSTANCE.isLiteModule(config)) {
                    return true;
                }
            }
            return false;
        });
        return isLiteWearableProject && modules.length == 2;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        Project project = e.getProject();
        if (project == null) {
            return;
        }
        // 移除已丢弃的 Module
        ConfigJsonManager.INSTANCE.removeDisposedModule();
        // Projects not accepted as Harmony projects get the platform's own new-module flow with
        // this same event, and nothing further happens here.
        if (!ProjectUtil.isHarmonyProject(project.getBasePath(), true)) {
            NewModuleAction newModuleAction = new NewModuleAction();
            newModuleAction.actionPerformed(e);
            return;
        }
        // The project is read again through getEventProject before the wizard is built, and a null
        // result ends the action.
        project = getEventProject(e);
        if (project == null) {
            return;
        }
        builder = new ModelWizard.Builder();

        // ChooseModuleTemplateStep, given the project and a DefaultProjectSyncInvoker, is the
        // wizard's only step.
        builder.addStep(new ChooseModuleTemplateStep(project, new ProjectSyncInvoker.DefaultProjectSyncInvoker()));

        DevEcoStudioWizardDialogBuilder wizardDialogBuilder = new DevEcoStudioWizardDialogBuilder(builder.build(), HarmonyBundle.message("wizard.new.project.module"));
        wizardDialogBuilder.setUxStyle(DevEcoStudioWizardDialogBuilder.UxStyle.DYNAMIC_APP);
        wizardDialogBuilder.setProject(project).build().show();

    }
}

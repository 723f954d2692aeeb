/*
 * Runs the new HarmonyOS project wizard, whose main step is the choice of a template. When
 * CommonProjectUtil reports the JDK or the SDK as invalid, a setup step for them comes first. The
 * template step and WizardListener share one NewProjectModel, which receives the wizard's result
 * when it finishes.
 */
package com.huawei.tools.idea.actions;

import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.npw.model.NewProjectModel;
import com.huawei.tools.idea.npw.project.ChooseProjectTemplateStep;
import com.huawei.tools.idea.sdk.ConfigureJDKSDKStep;
import com.huawei.tools.idea.ui.wizard.DevEcoStudioWizardDialogBuilder;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.wm.impl.welcomeScreen.NewWelcomeScreen;

import org.jetbrains.annotations.NotNull;

public class ZidaneNewProjectAction extends AnAction implements DumbAware {
    public ZidaneNewProjectAction() {
        this(HarmonyBundle.message("wizard.new.harmonyos.project"));
    }

    public ZidaneNewProjectAction(@NotNull String text) {
        super(text);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        // Only the icon on the welcome screen is changed; the text, visibility and enabled state
        // are left as they are.
        if (NewWelcomeScreen.isNewWelcomeScreen(e)) {
            e.getPresentation().setIcon(AllIcons.Welcome.CreateNewProject);
        }
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        NewProjectModel model = new NewProjectModel();
        ModelWizard.Builder builder = new ModelWizard.Builder();
        // The setup step is added first so it is shown before the template step; with both JDK and
        // SDK valid, the wizard starts at the template choice.
        if (!CommonProjectUtil.validateJDK() || !CommonProjectUtil.validateSDK()) {
            builder.addStep(new ConfigureJDKSDKStep());
        }
        builder.addStep(new ChooseProjectTemplateStep(model));


        ModelWizard wizard = builder.build();
        // The listener is attached before the dialog is shown so that the finish result reaches
        // the model.
        wizard.addResultListener(new WizardListener(model));
        final DevEcoStudioWizardDialogBuilder swdb = new DevEcoStudioWizardDialogBuilder(wizard, HarmonyBundle.message("wizard.new.harmonyos.project"));
        swdb.setUxStyle(DevEcoStudioWizardDialogBuilder.UxStyle.DYNAMIC_APP);
        swdb.build().show();
    }

    /**
     * Forwards the wizard's finish result to the model it was created with, and keeps no other
     * state.
     */
    private static class WizardListener implements ModelWizard.WizardListener {
        protected NewProjectModel model;

        public WizardListener(NewProjectModel model) {
            this.model = model;
        }

        @Override
        public void onWizardFinished(@NotNull ModelWizard.WizardResult result) {
            model.onWizardFinished(result);
        }
    }
}

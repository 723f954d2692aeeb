package com.huawei.tools.idea.ui.wizard;

import com.huawei.tools.idea.wizard.model.HarmonyWizardDialog;
import com.huawei.tools.idea.wizard.model.LiteWizardDialog;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.huawei.tools.idea.wizard.model.ModelWizardDialog;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the dialog that shows a {@link ModelWizard}. Without the Help and Previous buttons a one-step
 * dialog ({@link LiteWizardDialog}) is built, else a full one ({@link HarmonyWizardDialog}).
 */
public final class DevEcoStudioWizardDialogBuilder {
    private static final Dimension DEFAULT_PREFERRED_SIZE = new Dimension(1000, 640);

    private static final Dimension DEFAULT_MIN_SIZE = new Dimension(800, 500);

    @NotNull
    private final ModelWizard myWizard;

    @NotNull
    private final String myTitle;

    @Nullable
    private Project myProject;

    @Nullable
    private Component myParent;

    @Nullable
    private URL myHelpUrl;

    private UxStyle myUxStyle = UxStyle.DYNAMIC_APP;

    private boolean myInvisibleHelpButton;

    private boolean myInvisiblePreviousButton;

    private Dimension myMinimumSize = DEFAULT_MIN_SIZE;

    private Dimension myPreferredSize = DEFAULT_PREFERRED_SIZE;

    private ModelWizardDialog.CancellationPolicy myCancellationPolicy =
        ModelWizardDialog.CancellationPolicy.ALWAYS_CAN_CANCEL;

    public DevEcoStudioWizardDialogBuilder(@NotNull ModelWizard wizard, @NotNull String title) {
        myWizard = wizard;
        myTitle = title;
    }

    @NotNull
    public DevEcoStudioWizardDialogBuilder setProject(@Nullable Project project) {
        myProject = project;
        return this;
    }

    @NotNull
    public DevEcoStudioWizardDialogBuilder setParent(@Nullable Component parent) {
        myParent = parent;
        return this;
    }

    @NotNull
    public DevEcoStudioWizardDialogBuilder setHelpUrl(@Nullable URL helpUrl) {
        myHelpUrl = helpUrl;
        return this;
    }

    @NotNull
    public DevEcoStudioWizardDialogBuilder setUxStyle(@NotNull UxStyle uxStyle) {
        myUxStyle = uxStyle;
        return this;
    }

    @NotNull
    public DevEcoStudioWizardDialogBuilder setCancellationPolicy(
        @NotNull ModelWizardDialog.CancellationPolicy cancellationPolicy) {
        myCancellationPolicy = cancellationPolicy;
        return this;
    }

    @NotNull
    public DevEcoStudioWizardDialogBuilder invisibleHelpButton(boolean invisible) {
        myInvisibleHelpButton = invisible;
        return this;
    }

    @NotNull
    public DevEcoStudioWizardDialogBuilder invisiblePreviousButton(boolean invisible) {
        myInvisiblePreviousButton = invisible;
        return this;
    }

    @NotNull
    public DevEcoStudioWizardDialogBuilder setMinimumSize(@NotNull Dimension minimumSize) {
        myMinimumSize = minimumSize;
        return this;
    }

    @NotNull
    public DevEcoStudioWizardDialogBuilder setPreferredSize(@NotNull Dimension preferredSize) {
        myPreferredSize = preferredSize;
        return this;
    }

    @NotNull
    public ModelWizardDialog build() {
        ModelWizardDialog dialog;
        if (myInvisibleHelpButton && myInvisiblePreviousButton) {
            dialog = new LiteWizardDialog(myWizard, myTitle, null, myProject, myHelpUrl,
                DialogWrapper.IdeModalityType.PROJECT, myCancellationPolicy);
        } else if (myParent != null) {
            dialog = new HarmonyWizardDialog(myWizard, myTitle, myParent, null, myHelpUrl, myCancellationPolicy);
        } else {
            dialog = new HarmonyWizardDialog(myWizard, myTitle, null, myProject, myHelpUrl,
                DialogWrapper.IdeModalityType.PROJECT, myCancellationPolicy);
        }
        dialog.getWindow().setMinimumSize(myMinimumSize);
        dialog.setSize(myPreferredSize.width, myPreferredSize.height);
        return dialog;
    }

    /**
     * The look of the wizard.
     */
    public enum UxStyle {
        DYNAMIC_APP,
        INSTANT_APP
    }
}

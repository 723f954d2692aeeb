package com.huawei.tools.idea.wizard.model;

import com.intellij.openapi.project.Project;

import java.net.URL;

import javax.swing.Action;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reduced dialog that drops the Help and Previous buttons. It keeps Cancel and the step wrapper
 * on the left and only Next on the right.
 */
public class LiteWizardDialog extends HarmonyWizardDialog {

    public LiteWizardDialog(@NotNull ModelWizard wizard,
        @NotNull String title,
        @Nullable CustomLayout customLayout,
        @Nullable Project project,
        @Nullable URL helpUrl,
        @NotNull IdeModalityType modalityType,
        @NotNull CancellationPolicy cancellationPolicy) {
        super(wizard, title, customLayout, project, helpUrl, modalityType, cancellationPolicy);
    }

    @Override
    protected Action[] createLeftSideActions() {
        CancelAction cancelAction = new CancelAction(myCancellationPolicy);
        getHelpAction().setEnabled(myHelpUrl != null);
        return new Action[]{cancelAction, new StepActionWrapper()};
    }

    @Override
    protected Action[] createActions() {
        // Still assigns myNextAction, because the inherited updateButtons renames it to Finish or
        // Next.
        myNextAction = new NextAction();
        return new Action[]{myNextAction};
    }
}

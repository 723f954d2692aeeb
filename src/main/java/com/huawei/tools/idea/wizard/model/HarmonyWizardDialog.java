/*
 * A model-wizard dialog that can be resized, whose Next button turns into Finish on the last step,
 * and which offers help, cancel and step-wrapper actions on the left. init subscribes
 * updateButtons to the wizard's back, forward and last-step observables and runs it once at once.
 * Those listeners are released in dispose. updateButtons uses myNextAction, which createActions
 * assigns, so the button actions must exist before the first update fires.
 */
package com.huawei.tools.idea.wizard.model;

import com.android.tools.idea.observable.ListenerManager;
import com.android.tools.idea.observable.core.ObservableBool;
import com.huawei.deveco.common.url.service.HelpUrlPathServiceImpl;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HarmonyWizardDialog extends ModelWizardDialog {
    private static final Logger LOGGER = Logger.getInstance(HarmonyWizardDialog.class);

    /**
     * the action of next step
     */
    protected HarmonyWizardDialog.NextAction myNextAction;

    @NotNull
    private ListenerManager myListeners;

    /**
     * Resolved once, when the class loads, through the help URL service. The first constructor
     * uses it in place of the helpUrl argument.
     */
    private static final String URL = HelpUrlPathServiceImpl.getInstance()
        .getGrsUrlPath("file.open.help.url");

    public HarmonyWizardDialog(@NotNull ModelWizard wizard,
                               @NotNull String title,
                               @Nullable CustomLayout customLayout,
                               @Nullable Project project,
                               @Nullable URL helpUrl,
                               @NotNull IdeModalityType modalityType,
                               @NotNull CancellationPolicy cancellationPolicy) {
        super(wizard, title, customLayout, project, helpUrl, modalityType, cancellationPolicy);
        try {
            // Overrides whatever helpUrl the superclass stored. If the string is not a valid URL,
            // the error is logged and the superclass value stays.
            myHelpUrl = new URL(URL);
            getHelpAction().setEnabled(true);
        } catch (MalformedURLException exception) {
            LOGGER.error(exception);
        }
    }

    /**
     * This constructor keeps the helpUrl passed in and does not use the service URL.
     */
    public HarmonyWizardDialog(@NotNull ModelWizard wizard,
                               @NotNull String title,
                               @NotNull Component parent,
                               @Nullable CustomLayout customLayout,
                               @Nullable URL helpUrl,
                               @NotNull CancellationPolicy cancellationPolicy) {
        super(wizard, title, parent, customLayout, helpUrl, cancellationPolicy);
    }

    @Override
    protected void init(@NotNull ModelWizard wizard, @NotNull String title,
                        @Nullable CustomLayout customLayout, @Nullable URL helpUrl,
                        @NotNull CancellationPolicy cancellationPolicy) {
        super.init(wizard, title, customLayout, helpUrl, cancellationPolicy);
        setResizable(true);


        myListeners = new ListenerManager();
        // withAndFire runs updateButtons at once and again whenever any of the three observables
        // changes, so the label is correct before the first step change.
        myListeners.listenAll(myWizard.canGoBack(), myWizard.canGoForward(), myWizard.onLastStep())
                .withAndFire(this::updateButtons);
    }

    @NotNull
    @Override
    protected Action[] createLeftSideActions() {
        CancelAction cancelAction = new CancelAction(myCancellationPolicy);
        getHelpAction().setEnabled(myHelpUrl != null);
        // Puts Help, Cancel and the step wrapper on the left, in that order. Help is enabled only
        // when a help URL exists.
        return new Action[]{getHelpAction(), cancelAction, new StepActionWrapper()};
    }

    @NotNull
    @Override
    protected Action[] createActions() {
        // Stored in a field because updateButtons renames this action when the step changes.
        myNextAction = new NextAction();
        final PreviousAction prevAction = new PreviousAction();
        return new Action[]{prevAction, myNextAction};
    }

    @Override
    protected JComponent createSouthPanel() {
        JComponent jComponent = super.createSouthPanel();
        jComponent.setBorder(JBUI.Borders.empty());
        return jComponent;
    }

    @Nullable
    @Override
    protected Border createContentPaneBorder() {
        return ourDefaultBorder;
    }

    @Override
    protected void dispose() {
        super.dispose();
        // Unsubscribes the listeners added in init, so that updateButtons is not called after the
        // dialog has closed.
        myListeners.releaseAll();
    }

    protected void updateButtons() {
        if (myWizard.onLastStep().get()) {
            myNextAction.putValue(Action.NAME, IdeBundle.message("button.finish"));
        } else {
            myNextAction.putValue(Action.NAME, IdeBundle.message("button.wizard.next"));
        }
    }

    /**
     * Ties Next to the wizard's canGoForward for both its enabled state and its default-button
     * state. Pressing Enter therefore triggers Next only while moving forward is allowed.
     */
    protected final class NextAction extends ModelWizardDialog.NextAction {
        private static final long serialVersionUID = 4641245019413714101L;

        NextAction() {
            super();
        }

        @NotNull
        @Override
        public ObservableBool shouldBeEnabled() {
            return myWizard.canGoForward();
        }

        @NotNull
        @Override
        public ObservableBool shouldBeDefault() {
            return myWizard.canGoForward();
        }
    }
}

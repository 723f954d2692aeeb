/*
 * Hosts a ModelWizard in an IntelliJ dialog. init ties the wizard's lifetime to the dialog's
 * disposable and registers the dialog as its result listener, so the dialog closes with OK on
 * finish and with Cancel on cancellation. The center panel is either supplied by a CustomLayout or
 * built as a title label above the wizard's card panel, with the label kept in step with the
 * wizard title. Each button is an action whose enabled and default state listen to the wizard's
 * observables, and Next renames itself to Finish on the last step.
 */
package com.huawei.tools.idea.wizard.model;

import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.ObservableBool;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that shows a {@link ModelWizard}: Previous, Next/Finish, Cancel and Help buttons follow the
 * wizard's state, and the dialog closes when the wizard ends.
 */
public class ModelWizardDialog extends DialogWrapper implements ModelWizard.WizardListener {
    /**
     * The border of the content pane
     */
    protected static final Border ourDefaultBorder = JBUI.Borders.empty(12, 12, 8, 12);

    protected ModelWizard myWizard;

    @Nullable
    protected URL myHelpUrl;

    /**
     * Replaced by the policy given to the constructor. CancelAction reads this field when it is
     * created.
     */
    protected CancellationPolicy myCancellationPolicy = CancellationPolicy.ALWAYS_CAN_CANCEL;

    @Nullable
    private CustomLayout myCustomLayout;

    public ModelWizardDialog(@NotNull ModelWizard wizard, @NotNull String title, @Nullable CustomLayout customLayout,
        @Nullable Project project, @Nullable URL helpUrl, @NotNull IdeModalityType modalityType,
        @NotNull CancellationPolicy cancellationPolicy) {
        // The second argument lets this dialog act as parent of other dialogs.
        super(project, true, modalityType);
        init(wizard, title, customLayout, helpUrl, cancellationPolicy);
    }

    public ModelWizardDialog(@NotNull ModelWizard wizard, @NotNull String title, @NotNull Component parent,
        @Nullable CustomLayout customLayout, @Nullable URL helpUrl, @NotNull CancellationPolicy cancellationPolicy) {
        super(parent, true);
        init(wizard, title, customLayout, helpUrl, cancellationPolicy);
    }

    protected void init(@NotNull ModelWizard wizard, @NotNull String title, @Nullable CustomLayout customLayout,
        @Nullable URL helpUrl, @NotNull CancellationPolicy cancellationPolicy) {
        myWizard = wizard;
        myHelpUrl = helpUrl;
        myCustomLayout = customLayout;
        myCancellationPolicy = cancellationPolicy;
        // The wizard, and through it each of its steps, is disposed together with the dialog.
        Disposer.register(getDisposable(), wizard);
        wizard.addResultListener(this);
        setTitle(title);
        // Must come last, because DialogWrapper.init calls createCenterPanel and createActions,
        // which read the fields assigned above.
        init();
    }

    @NotNull
    public ModelWizard getWizard() {
        return myWizard;
    }

    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        JComponent content = myWizard.getContentPanel();
        // With a custom layout, the layout supplies the sizes and no title label is added here.
        if (myCustomLayout != null) {
            panel.add(myCustomLayout.decorate(myWizard, content), BorderLayout.CENTER);
            panel.setPreferredSize(myCustomLayout.getDefaultPreferredSize());
            panel.setMinimumSize(myCustomLayout.getDefaultMinSize());
        } else {
            JLabel stepTitle = new JLabel(myWizard.title().get());
            // Enlarges the default label font by 4 points; for example, a 13-point font becomes
            // 17.
            stepTitle.setFont(stepTitle.getFont().deriveFont(stepTitle.getFont().getSize2D() + 4f));
            stepTitle.setBorder(JBUI.Borders.emptyBottom(8));
            // Keeps the label equal to the current step's title as the wizard moves between steps.
            myWizard.title().addListener(() -> stepTitle.setText(myWizard.title().get()));
            panel.add(stepTitle, BorderLayout.NORTH);
            panel.add(content, BorderLayout.CENTER);
        }
        Border border = createContentPaneBorder();
        if (border != null) {
            panel.setBorder(border);
        }
        return panel;
    }

    /**
     * Hook for subclasses. Returning null leaves the panel without a border.
     */
    @Nullable
    protected Border createContentPaneBorder() {
        return null;
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return myWizard.getPreferredFocusComponent();
    }

    @NotNull
    @Override
    protected Action[] createActions() {
        // The Help button is added only when a help URL was given. The order is Help, Previous,
        // Next, Cancel.
        if (myHelpUrl != null) {
            return new Action[] {getHelpAction(), new PreviousAction(), new NextAction(),
                new CancelAction(myCancellationPolicy)};
        }
        return new Action[] {new PreviousAction(), new NextAction(), new CancelAction(myCancellationPolicy)};
    }

    @Override
    protected void doHelpAction() {
        if (myHelpUrl != null) {
            com.intellij.ide.BrowserUtil.browse(myHelpUrl.toString());
        }
    }

    @Override
    public void doCancelAction() {
        // Cancelling notifies this dialog through onWizardFinished, which closes and disposes it.
        // super runs only if that did not happen, for example when the wizard had already
        // finished, so the dialog is not closed twice.
        myWizard.cancel();
        if (!isDisposed()) {
            super.doCancelAction();
        }
    }

    @Override
    public void onWizardFinished(@NotNull ModelWizard.WizardResult result) {
        // Nothing to do once the dialog is gone, such as when the wizard ends after the dialog was
        // disposed.
        if (isDisposed()) {
            return;
        }
        // Finish maps to OK_EXIT_CODE and cancel to CANCEL_EXIT_CODE, so showAndGet returns true
        // only after a real finish.
        close(result.isFinished() ? OK_EXIT_CODE : CANCEL_EXIT_CODE);
    }

    /**
     * When Cancel may be pressed.
     */
    public enum CancellationPolicy {
        /**
         * Cancel stays enabled on every step.
         */
        ALWAYS_CAN_CANCEL,
        /**
         * Cancel is disabled once the wizard reaches its last step, that is, while onLastStep is
         * true.
         */
        CAN_CANCEL_UNTIL_CAN_FINISH
    }

    /**
     * Wraps the wizard's pages in a layout of its own.
     */
    public interface CustomLayout {
        @NotNull
        JComponent decorate(@NotNull ModelWizard wizard, @NotNull JComponent innerPanel);

        Dimension getDefaultPreferredSize();

        Dimension getDefaultMinSize();
    }

    /**
     * A button action whose enabled state follows an observable of the wizard.
     */
    protected abstract class ModelWizardDialogAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        protected ModelWizardDialogAction(@NotNull String name) {
            super(name);
            // shouldBeEnabled and shouldBeDefault are called during this constructor, so an
            // override runs before its own subclass's fields are assigned.
            ObservableBool enabled = shouldBeEnabled();
            // Each observable is listened to for the life of the action, and its current value is
            // applied directly as well.
            enabled.addListener(() -> setEnabled(enabled.get()));
            setEnabled(enabled.get());
            ObservableBool isDefault = shouldBeDefault();
            // DialogWrapper reads the DefaultAction value to pick the button that Enter presses.
            isDefault.addListener(() -> putValue("DefaultAction", isDefault.get()));
            putValue("DefaultAction", isDefault.get());
        }

        @NotNull
        public ObservableBool shouldBeEnabled() {
            // A fresh constant true that nothing changes, so a plain action stays enabled.
            return new BoolValueProperty(true);
        }

        @NotNull
        public ObservableBool shouldBeDefault() {
            return new BoolValueProperty(false);
        }
    }

    /**
     * Next, or Finish on the last step.
     */
    protected class NextAction extends ModelWizardDialogAction {
        private static final long serialVersionUID = 1L;

        protected NextAction() {
            super(IdeBundle.message("button.wizard.next"));
            // Renamed whenever onLastStep changes, so the button reads Finish on the last visible
            // step and Next before it.
            myWizard.onLastStep().addListener(this::updateName);
            updateName();
        }

        private void updateName() {
            putValue(NAME, myWizard.onLastStep().get() ? IdeBundle.message("button.finish")
                : IdeBundle.message("button.wizard.next"));
        }

        @NotNull
        @Override
        public ObservableBool shouldBeEnabled() {
            return myWizard.canGoForward();
        }

        @NotNull
        @Override
        public ObservableBool shouldBeDefault() {
            // Next is the default button exactly while it is enabled.
            return myWizard.canGoForward();
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // On the last step this finishes the wizard, which closes the dialog through
            // onWizardFinished.
            myWizard.goForward();
        }
    }

    /**
     * Back to the step shown before.
     */
    protected class PreviousAction extends ModelWizardDialogAction {
        private static final long serialVersionUID = 1L;

        protected PreviousAction() {
            super(IdeBundle.message("button.wizard.previous"));
        }

        @NotNull
        @Override
        public ObservableBool shouldBeEnabled() {
            return myWizard.canGoBack();
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            myWizard.goBack();
        }
    }

    /**
     * Cancels the wizard and closes the dialog.
     */
    protected class CancelAction extends ModelWizardDialogAction {
        private static final long serialVersionUID = 1L;

        private final CancellationPolicy myPolicy;

        protected CancelAction(@NotNull CancellationPolicy policy) {
            super(IdeBundle.message("button.cancel"));
            myPolicy = policy;
        }

        @NotNull
        @Override
        public ObservableBool shouldBeEnabled() {
            // the field is not set yet while the super constructor asks, so the policy is read from the dialog
            return myCancellationPolicy == CancellationPolicy.CAN_CANCEL_UNTIL_CAN_FINISH
                ? myWizard.onLastStep().not() : new BoolValueProperty(true);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Goes through the dialog's doCancelAction, so the wizard is cancelled before the
            // dialog closes.
            doCancelAction();
        }
    }

    /**
     * Shows the title of the current step, as a button that does nothing.
     */
    protected class StepActionWrapper extends ModelWizardDialogAction {
        private static final long serialVersionUID = 1L;

        protected StepActionWrapper() {
            // The name follows the current step's title. The action stays disabled and
            // actionPerformed does nothing.
            super(myWizard.title().get());
            myWizard.title().addListener(() -> putValue(NAME, myWizard.title().get()));
        }

        @NotNull
        @Override
        public ObservableBool shouldBeEnabled() {
            return new BoolValueProperty(false);
        }

        @Override
        public void actionPerformed(ActionEvent event) {
        }
    }
}

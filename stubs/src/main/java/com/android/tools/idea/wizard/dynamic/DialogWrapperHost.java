// Stand-in for the Android Studio plug-in API (com.android.tools.idea.wizard.dynamic); no registry serves it.
package com.android.tools.idea.wizard.dynamic;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shows a wizard in a dialog: the current page under its name, with Previous, Next, Cancel and Finish. The buttons
 * follow the wizard's state (checked every 300 ms while the dialog is open).
 */
public class DialogWrapperHost extends DialogWrapper implements DynamicWizardHost {
    private final JPanel myCenter = new JPanel(new BorderLayout());
    private final JLabel myStepName = new JLabel();
    private final Timer myUpdater = new Timer(300, e -> updateWizardButtons());
    private final Action myPrevious = action("Previous", () -> this.myWizard.doPreviousAction());
    private final Action myNext = action("Next", () -> this.myWizard.doNextAction());
    private final Action myFinish = action("Finish", () -> this.myWizard.doFinishAction());
    private DynamicWizard myWizard;
    private JComponent myShown;

    public DialogWrapperHost(Project project) {
        super(project);
    }

    private static Action action(String name, Runnable runnable) {
        return new AbstractAction(name) {
            @Override
            public void actionPerformed(ActionEvent e) {
                runnable.run();
            }
        };
    }

    @Override
    public void init(DynamicWizard wizard) {
        myWizard = wizard;
        myStepName.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        myCenter.add(myStepName, BorderLayout.NORTH);
        myCenter.setPreferredSize(new Dimension(640, 420));
        init();
    }

    @Override
    protected JComponent createCenterPanel() {
        return myCenter;
    }

    @Override
    protected Action[] createActions() {
        return new Action[] {myPrevious, myNext, getCancelAction(), myFinish};
    }

    @Override
    public void show() {
        myUpdater.start();
        updateWizardButtons();
        super.show();
        myUpdater.stop();
    }

    private void updateWizardButtons() {
        if (myWizard != null && !isDisposed()) {
            myWizard.updateButtons();
        }
    }

    @Override
    public void doCancelAction() {
        myWizard.doCancelAction();
    }

    @Override
    public void close(CloseAction action) {
        myUpdater.stop();
        close(action == CloseAction.FINISH ? OK_EXIT_CODE : CANCEL_EXIT_CODE);
    }

    /** Shows the wizard's current page and enables the buttons as told. */
    @Override
    public void updateButtons(boolean canGoPrev, boolean canGoNext, boolean canCancel, boolean canFinish) {
        DynamicWizardStep step = myWizard.getCurrentStep();
        JComponent component = step == null ? null : step.getComponent();
        if (component != myShown) {
            if (myShown != null) {
                myCenter.remove(myShown);
            }
            myShown = component;
            if (component != null) {
                myCenter.add(component, BorderLayout.CENTER);
                myStepName.setText(step.getStepName());
            }
            myCenter.revalidate();
            myCenter.repaint();
        }
        myPrevious.setEnabled(canGoPrev);
        myNext.setEnabled(canGoNext);
        getCancelAction().setEnabled(canCancel);
        myFinish.setEnabled(canFinish);
    }

    /** Runs the operation on a pooled thread. */
    @Override
    public void runSensitiveOperation(ProgressIndicator progressIndicator, boolean cancellable, Runnable operation) {
        // Here the indicator and the cancellable flag are ignored and the buttons are left as they
        // are, whereas Android Studio's dialog host starts the indicator and locks the wizard's
        // buttons while the operation runs.
        ApplicationManager.getApplication().executeOnPooledThread(operation);
    }
}

/*
 * Runs the first-run setup wizard. init adds three paths in order: an install path that holds the
 * summary step, a license-agreement step, and a progress step. It then hands control to
 * DynamicWizard. When the progress step executes, it runs every LongRunningOperationPath of this
 * wizard under the host's sensitive operation, and Next stays blocked while that work is busy.
 * Cancelling opens a confirmation dialog, and finishing applies the license step's actions and
 * records the IDE as started.
 */
package com.huawei.tools.idea.welcome.setup.wizard;

import com.android.tools.idea.welcome.install.WizardException;
import com.android.tools.idea.welcome.wizard.deprecated.ConsolidatedProgressStep;
import com.android.tools.idea.welcome.wizard.deprecated.LongRunningOperationPath;
import com.android.tools.idea.welcome.wizard.deprecated.ProgressStep;
import com.android.tools.idea.wizard.dynamic.AndroidStudioWizardPath;
import com.android.tools.idea.wizard.dynamic.DynamicWizard;
import com.android.tools.idea.wizard.dynamic.DynamicWizardHost;
import com.android.tools.idea.wizard.dynamic.SingleStepPath;
import com.huawei.sdklib.repository.ArkSdkHandler;
import com.huawei.tools.idea.sdk.IdeSdk;
import com.huawei.tools.idea.welcome.FirstRunIdeUtil;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DevecoStudioFirstRunWizard extends DynamicWizard{
    private static final String WIZARD_TITLE = "DevEco Studio Setup Wizard";
    /**
     * Resolved once, when the class loads, and shared by every wizard instance.
     */
    private static final File DEFAULT_SDK_LOCATION = IdeSdk.getDefaultSdkLocation();
    private final ArkSdkHandler myLocalHandler;
    private LicenseAgreementStep licenseAgreementStep;

    public DevecoStudioFirstRunWizard(@NotNull DynamicWizardHost host) {
        super(null, null, WIZARD_TITLE, host);
        setTitle(WIZARD_TITLE);
        // The same handler goes to InstallTaskPath and LicenseAgreementStep, so both work on one
        // SDK location.
        myLocalHandler = ArkSdkHandler.getInstance(DEFAULT_SDK_LOCATION);
    }

    @Override
    public void init() {
        // The progress step is created first so InstallTaskPath can report into it, but it is
        // added last so it becomes the final page.
        final DevecoStudioFirstRunProgressStep progressStep = new DevecoStudioFirstRunProgressStep();
        addPath(new InstallTaskPath(myLocalHandler, progressStep));
        licenseAgreementStep = new LicenseAgreementStep(myLocalHandler);
        addPath(new SingleStepPath(licenseAgreementStep));
        addPath(new SingleStepPath(progressStep));
        // Called only after all paths are added, so the base wizard initialises them in this
        // order.
        super.init();
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public void doCancelAction() {
        final ConfirmFirstRunWizardCloseDialog.Result result = new ConfirmFirstRunWizardCloseDialog().open();
        switch (result) {
            case Skip:
                // Skip records the IDE as started before closing, while Rerun closes without
                // recording it.
                FirstRunIdeUtil.setIdeStarted();
                myHost.close(DynamicWizardHost.CloseAction.CANCEL);
                break;
            case Rerun:
                myHost.close(DynamicWizardHost.CloseAction.CANCEL);
                break;
            case DoNotClose:
                // Do nothing. Pressing this button just dismisses the dialog.
                break;
            default:
                // Reached only if the dialog result enum gains a value that is not handled here.
                throw new RuntimeException("Invalid Close result");
        }
    }

    @Override
    public void doFinishAction() {
        super.doFinishAction();
    }

    @Override
    public void performFinishingActions() {
        // Depends on init having set licenseAgreementStep; before init this field is null.
        licenseAgreementStep.performFinishingActions();
        FirstRunIdeUtil.setIdeStarted();
    }

    @Override
    protected boolean canGoPrevious() {
        return super.canGoPrevious();
    }

    @Override
    protected boolean canGoNext() {
        return super.canGoNext();
    }

    @NotNull
    @Override
    protected String getProgressTitle() {
        return "Finishing setup...";
    }

    @Override
    protected String getWizardActionDescription() {
        return "DevEco Studio Setup Wizard";
    }

    private class DevecoStudioFirstRunProgressStep extends ConsolidatedProgressStep {
        /**
         * True from the start of execute until the background run finishes, whether it succeeds or
         * fails.
         */
        private final AtomicBoolean myIsBusy = new AtomicBoolean(false);

        DevecoStudioFirstRunProgressStep() {
            super(getDisposable(), myHost);

            // Hands over the wizard's path list; doLongRunningOperation reads myPaths itself at
            // run time, after init has added every path.
            setPaths(myPaths);
        }

        @Override
        public boolean isStepVisible() {
            return true;
        }

        @Override
        public boolean canGoNext() {
            // Next requires valid input and no running setup.
            return super.validate() && !myIsBusy.get();
        }

        @Override
        public boolean canGoPrevious() {
            // Once setup has started there is no way back to earlier pages.
            return false;
        }

        @Override
        protected void execute() {
            myIsBusy.set(true);
            myHost.runSensitiveOperation(getProgressIndicator(), true, new Runnable() {
                @Override
                public void run() {
                    try {
                        doLongRunningOperation(DevecoStudioFirstRunProgressStep.this);
                    } catch (WizardException e) {
                        Logger.getInstance(getClass()).error(e);
                        showConsole();
                        print(e.getMessage() + System.lineSeparator(), ConsoleViewContentType.ERROR_OUTPUT);
                    } finally {
                        // Clears the busy flag on every exit, including unchecked exceptions, so
                        // Next can become enabled again.
                        myIsBusy.set(false);
                    }
                }
            });
        }

        private void doLongRunningOperation(@NotNull final ProgressStep progressStep) throws WizardException {
            // Paths run in the order they were added, and cancellation is only checked between
            // paths. A WizardException from one path stops the remaining ones.
            for (AndroidStudioWizardPath path : myPaths) {
                if (progressStep.isCanceled()) {
                    break;
                }
                if (path instanceof LongRunningOperationPath) {
                    ((LongRunningOperationPath)path).runLongOperation();
                }
            }
        }
    }
}

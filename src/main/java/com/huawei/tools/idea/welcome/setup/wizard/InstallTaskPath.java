/*
 * Plans and runs the first-run SDK installation. init stores the SDK location's canonical path in
 * wizard state, builds a root category holding a single HuaweiSdk node, and adds a summary step.
 * That step's supplier resolves the packages to install and keeps them in the static request list.
 * runLongOperation, reached through LongRunningOperationPath, chains stages that each take and
 * return the destination directory: pass-through, component install, setting the IDE SDK,
 * configuring each component, and an SDK check. Cancellation and WizardException inside the chain
 * are printed to the console, not rethrown.
 */
package com.huawei.tools.idea.welcome.setup.wizard;

import com.android.tools.idea.ui.ApplicationUtils;
import com.android.tools.idea.welcome.install.InstallContext;
import com.android.tools.idea.welcome.install.InstallationCancelledException;
import com.android.tools.idea.welcome.install.WizardException;
import com.android.tools.idea.welcome.wizard.deprecated.LongRunningOperationPath;
import com.android.tools.idea.welcome.wizard.deprecated.ProgressStep;
import com.android.tools.idea.wizard.WizardConstants;
import com.android.tools.idea.wizard.dynamic.DynamicWizardPath;
import com.android.tools.idea.wizard.dynamic.ScopedStateStore;
import com.google.common.base.Function;
import com.huawei.repository.api.RemotePackage;
import com.huawei.repository.api.RepoManager;
import com.huawei.sdklib.repository.ArkSdkHandler;
import com.huawei.tools.idea.sdk.IdeSdk;
import com.huawei.tools.idea.sdk.progress.StudioLoggerProgressIndicator;
import com.huawei.tools.idea.sdk.progress.StudioProgressRunner;
import com.huawei.tools.idea.sdk.wizard.SdkQuickfixUtils;
import com.huawei.tools.idea.welcome.setup.install.CheckSdkOperation;
import com.huawei.tools.idea.welcome.setup.install.ComponentCategory;
import com.huawei.tools.idea.welcome.setup.install.ComponentInstaller;
import com.huawei.tools.idea.welcome.setup.install.ComponentTreeNode;
import com.huawei.tools.idea.welcome.setup.install.DevecoStudioSettingsController;
import com.huawei.tools.idea.welcome.setup.install.HuaweiSdk;
import com.huawei.tools.idea.welcome.setup.install.InstallComponentsOperation;
import com.huawei.tools.idea.welcome.setup.install.InstallOperation;
import com.huawei.tools.idea.welcome.setup.install.InstallableComponent;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InstallTaskPath extends DynamicWizardPath implements LongRunningOperationPath, Disposable {
    private final static Logger LOG = Logger.getInstance(InstallTaskPath.class);
    /**
     * Static, so it is shared by every instance. It starts empty and is replaced each time the
     * summary supplier resolves packages successfully.
     */
    private static List<RemotePackage> myRequestPackages = new ArrayList<>();

    /**
     * This member contains the request package list.
     */
    public static List<RemotePackage> getRequestPackages() {
        // Returns the field itself, so callers see whatever list the supplier stored last, or the
        // initial empty list.
        return myRequestPackages;
    }

    private final ArkSdkHandler myLocalHandler;
    private final ProgressStep myProgressStep;
    private final ComponentInstaller myComponentInstaller;
    private ComponentTreeNode myComponentTree;

    /**
     * Constructor
     *
     * @param arkSdkHandler local sdk handler.
     * @param progressStep progress step
     */
    public InstallTaskPath(ArkSdkHandler arkSdkHandler, ProgressStep progressStep) {
        myLocalHandler = arkSdkHandler;
        myProgressStep = progressStep;
        // Built on the same handler, so package resolution and installation both target this
        // path's SDK location.
        myComponentInstaller = new ComponentInstaller(myLocalHandler);
    }

    @Override
    protected void init() {
        File arkSdkPath = myLocalHandler.getLocation();
        // Enforced only when assertions are enabled.
        assert arkSdkPath != null;
        try {
            myState.put(WizardConstants.KEY_SDK_INSTALL_LOCATION, arkSdkPath.getCanonicalPath());
        } catch (IOException e) {
            // On failure the location key is never written, and getDestination later asserts that
            // it is present.
            LOG.warn(e);
        }
        // Collect possible components that need to be installed
        myComponentTree = createComponentTree(myState);
        // The tree is first given the progress step, then its state is refreshed from the local
        // SDK.
        myComponentTree.init(myProgressStep);
        myComponentTree.updateState(myLocalHandler);

        // Add a summary page
        Supplier<Collection<RemotePackage>> installableComponents = () -> {
            // Evaluated lazily by the summary step, so it reflects the current tree selection each
            // time it runs.
            Iterable<InstallableComponent> components = myComponentTree.getChildrenToInstall();
            try {
                myRequestPackages = myComponentInstaller.getPackagesToInstall(components);
                return myRequestPackages;
            } catch (SdkQuickfixUtils.PackageResolutionException e) {
                LOG.warn(e);
                // Resolution failure yields null and leaves the earlier contents of
                // myRequestPackages unchanged.
                return null;
            }
        };
        addStep(new InstallSummaryStep(installableComponents));
    }

    @NotNull
    @Override
    public String getPathName() {
        return "Install Task";
    }

    @Override
    public void runLongOperation() throws WizardException {
        final double initSdkOperationProgressShare = 0.3;
        BigDecimal henderMaxValue = new BigDecimal(1.0);
        BigDecimal henderMinValue = BigDecimal.valueOf(initSdkOperationProgressShare);
        // With a 0.3 share for initialisation, 1.0 minus 0.3 in BigDecimal gives exactly 0.7, so
        // component installation is given 0.7 of the progress.
        final double installComponentsOperationProgressShare = henderMaxValue.subtract(henderMinValue).doubleValue();

        // Each run gets a new temporary directory as its working area.
        final InstallContext installContext = new InstallContext(createTempDir(), myProgressStep);
        // Init SDK operation
        final File destination = getDestination();
        InstallOperation<File, File> initSdkOperation = createInitSdkOperation(installContext, initSdkOperationProgressShare);

        // Captured once, so the install and configure stages work on the same collection.
        final Collection<? extends InstallableComponent> selectedComponents = myComponentTree.getChildrenToInstall();
        final CheckSdkOperation checkSdkOperation = new CheckSdkOperation(installContext);
        final InstallComponentsOperation installComponentsOperation = new InstallComponentsOperation(installContext,
                selectedComponents,  myComponentInstaller, installComponentsOperationProgressShare);
        // The modality of the wizard's content pane is captured now for the later write action
        // that sets the SDK.
        final SetPreference setPreference = new SetPreference(ModalityState.stateForComponent(myWizard.getContentPane()));

        try {
            // Each stage receives the File returned by the one before it, and the chain starts
            // from the destination directory. Order matters: components are configured only after
            // they are installed and the IDE SDK is set, and the check runs last.
            initSdkOperation
                    .then(installComponentsOperation)
                    .then(setPreference)
                    .then(new ConfigureComponents(installContext, selectedComponents, myLocalHandler))
                    .then(checkSdkOperation)
                    .execute(destination);
        } catch (InstallationCancelledException e) {
            // Cancellation is reported both to the install context and to the progress step's own
            // console.
            installContext.print("DevEco Studio setup was canceled", ConsoleViewContentType.ERROR_OUTPUT);
            myProgressStep.print("DevEco Studio setup was canceled", ConsoleViewContentType.ERROR_OUTPUT);
        } catch (WizardException e) {
            // Other wizard failures are printed only through the install context, and the method
            // returns normally.
            installContext.print(e.getMessage(), ConsoleViewContentType.ERROR_OUTPUT);
        }
    }

    public boolean performFinishingActions() {
        return false;
    }

    private ComponentTreeNode createComponentTree(@NotNull ScopedStateStore stateStore) {
        // The component list always has exactly one entry.
        List<ComponentTreeNode> components = Collections.singletonList(new HuaweiSdk(stateStore, true));
        RepoManager sdkManager = myLocalHandler.getSdkManager(new StudioLoggerProgressIndicator(getClass()));
        // The repository is loaded through the settings controller before the root category is
        // returned.
        sdkManager.load(
                0L,
                null,
                null,
                null,
                new StudioProgressRunner(true, false, "Finding Available SDK Components", null),
                DevecoStudioSettingsController.getInstance(),
                true);
        // This root category only groups the nodes; its name and description stay as given here.
        return new ComponentCategory("Huawei", "Huawei root node that is not supposed to appear in the UI", components);
    }

    private File createTempDir() throws WizardException {
        try {
            File sdkDir = FileUtil.createTempDirectory("HuaweiStudio", "FirstRun", true);
            return sdkDir;
        } catch (IOException e) {
            // Wrapping the IOException lets a missing temp directory abort the run as a
            // WizardException before any stage executes.
            throw new WizardException("Unable to create temporary folder: " + e.getMessage(), e);
        }
    }

    private File getDestination() throws WizardException {
        String destination = myState.get(WizardConstants.KEY_SDK_INSTALL_LOCATION);
        assert destination != null;
        File destDir = new File(destination);
        // Only an existing regular file is rejected; a path that does not exist yet is returned as
        // is.
        if (destDir.isFile()) {
            throw new WizardException(String.format(Locale.ENGLISH, "Path %s does not point to a directory", destDir));
        }
        return destDir;
    }

    private InstallOperation<File, File> createInitSdkOperation(InstallContext installContext, double progressRatio) {
        // Wraps ReturnValue with a progress share of 0.0, so the first stage only passes the
        // destination through.
        return InstallOperation.wrap(installContext, new ReturnValue(), 0.0);
    }

    @Override
    public void dispose() {
    }

    /**
     * Identity stage: returns its input unchanged and asserts that it is non-null.
     */
    private static class ReturnValue implements Function<File, File> {
        @Override
        public File apply(@Nullable File input) {
            assert input != null;
            return input;
        }
    }

    private static class SetPreference implements Function<File, File> {
        @NotNull
        private final ModalityState myModalityState;

        SetPreference(@NotNull ModalityState modalityState) {
            myModalityState = modalityState;
        }

        @Override
        public File apply(@Nullable File input) {
            assert input != null;
            // Sets the SDK inside a write action and waits for it to finish, using the modality
            // captured when runLongOperation started.
            ApplicationUtils.invokeWriteActionAndWait(myModalityState, new Runnable() {
                @Override
                public void run() {
                    try {
                        IdeSdk.getInstance().setSdk(input, ProjectManager.getInstance().getDefaultProject());
                    } catch(Throwable t){
                        // Any Throwable is logged and swallowed, so the chain goes on with the
                        // same directory.
                        LOG.error("set SDK error", t);
                    }
                }
            });
            return input;
        }
    }

    private static class ConfigureComponents implements Function<File, File> {
        private final InstallContext myInstallContext;
        private final Collection<? extends InstallableComponent> mySelectedComponents;
        private final ArkSdkHandler mySdkHandler;

        ConfigureComponents(InstallContext installContext, Collection<? extends InstallableComponent> selectedComponents,
                            ArkSdkHandler sdkHandler) {
            myInstallContext = installContext;
            mySelectedComponents = selectedComponents;
            mySdkHandler = sdkHandler;
        }

        @Override
        public File apply(@Nullable File input) {
            assert input != null;
            // Components are configured one after another against the shared handler; an exception
            // from one stops the rest and leaves the chain.
            for (InstallableComponent component : mySelectedComponents) {
                component.configure(myInstallContext, mySdkHandler);
            }
            return input;
        }
    }
}

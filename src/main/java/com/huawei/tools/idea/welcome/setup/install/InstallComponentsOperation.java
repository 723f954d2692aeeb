package com.huawei.tools.idea.welcome.setup.install;

import com.android.tools.idea.welcome.install.InstallContext;
import com.android.tools.idea.welcome.install.WizardException;
import com.huawei.tools.idea.sdk.wizard.SdkQuickfixUtils;
import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * The stage that downloads and installs the SDK packages of the chosen components into the SDK folder it is given.
 */
public class InstallComponentsOperation extends InstallOperation<File, File> {
    private final Collection<? extends InstallableComponent> myComponents;
    private final ComponentInstaller myComponentInstaller;

    /**
     * Constructor
     *
     * @param context the installation
     * @param components the chosen components
     * @param componentInstaller the installer
     * @param progressRatio share of the whole progress
     */
    public InstallComponentsOperation(@NotNull InstallContext context,
                                      @NotNull Collection<? extends InstallableComponent> components,
                                      @NotNull ComponentInstaller componentInstaller, double progressRatio) {
        super(context, progressRatio);
        myComponents = components;
        myComponentInstaller = componentInstaller;
    }

    @NotNull
    @Override
    protected File perform(@NotNull ProgressIndicator indicator, @NotNull File argument) throws WizardException {
        try {
            myComponentInstaller.installPackages(myComponentInstaller.getPackagesToInstall(myComponents), myContext);
        } catch (SdkQuickfixUtils.PackageResolutionException e) {
            throw new WizardException(e.getMessage(), e);
        }
        return argument;
    }

    @Override
    public void cleanup(@NotNull File result) {
        // Nothing to clean up: the installer removes its downloads
    }
}

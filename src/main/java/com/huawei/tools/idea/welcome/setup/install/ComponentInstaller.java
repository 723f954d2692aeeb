package com.huawei.tools.idea.welcome.setup.install;

import com.android.tools.idea.welcome.install.InstallContext;
import com.android.tools.idea.welcome.install.WizardException;
import com.huawei.repository.api.Installer;
import com.huawei.repository.api.LocalPackage;
import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.RemotePackage;
import com.huawei.repository.api.RepoManager;
import com.huawei.repository.api.SettingsController;
import com.huawei.repository.impl.meta.RepositoryPkgs;
import com.huawei.sdklib.repository.ArkSdkHandler;
import com.huawei.sdklib.repository.download.SimpleDownloader;
import com.huawei.sdklib.repository.download.SimpleReportableDownloader;
import com.huawei.sdklib.repository.installer.SdkInstallerUtil;
import com.huawei.tools.idea.sdk.progress.StudioLoggerProgressIndicator;
import com.huawei.tools.idea.sdk.wizard.SdkQuickfixUtils;
import com.intellij.execution.ui.ConsoleViewContentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the SDK packages that components need in the repository and installs them into the handler's SDK folder.
 */
public class ComponentInstaller {
    private final ArkSdkHandler mySdkHandler;

    /**
     * Constructor
     *
     * @param sdkHandler the SDK to install into; its manager holds the packages loaded
     */
    public ComponentInstaller(@NotNull ArkSdkHandler sdkHandler) {
        mySdkHandler = sdkHandler;
    }

    /**
     * The packages to install for the components: each required package that is not installed, and each one that
     * the repository has in a newer version when the component installs updates.
     *
     * @param components the components
     * @return the repository's packages
     * @throws SdkQuickfixUtils.PackageResolutionException a missing package the repository does not offer
     */
    public List<RemotePackage> getPackagesToInstall(@NotNull Iterable<? extends InstallableComponent> components)
            throws SdkQuickfixUtils.PackageResolutionException {
        RepositoryPkgs packages = getSdkManager().getPackages().getRepositoryPkgs();
        List<RemotePackage> result = new ArrayList<>();
        for (InstallableComponent component : components) {
            for (Map.Entry<String, Integer> required : component.getRequiredSdkPackages().entrySet()) {
                LocalPackage local = packages.getLocalPkg(required.getKey(), required.getValue());
                RemotePackage remote = packages.getRemotePkg(required.getKey(), required.getValue());
                if (local == null && remote == null) {
                    throw new SdkQuickfixUtils.PackageResolutionException(String.format(Locale.ENGLISH,
                            "Package %s (API %d) is not in the SDK repository", required.getKey(), required.getValue()));
                }
                if (remote != null && !result.contains(remote) && (local == null
                        || component.isInstallUpdates() && compareVersions(remote.getVersion(), local.getVersion()) > 0)) {
                    result.add(remote);
                }
            }
        }
        return result;
    }

    /**
     * Downloads and installs the packages. Refuses them all when the licence of one is not accepted.
     *
     * @param packages the packages
     * @param installContext the installation, whose page shows the progress
     * @throws WizardException a licence is not accepted, or a package failed to install
     */
    public void installPackages(@NotNull List<RemotePackage> packages, @NotNull InstallContext installContext)
            throws WizardException {
        RepoManager sdkManager = getSdkManager();
        for (RemotePackage pkg : packages) {
            if (pkg.getLicense() == null || !pkg.getLicense().checkAccepted(mySdkHandler.getLocation(), mySdkHandler.getFileOp())) {
                throw new WizardException(String.format(Locale.ENGLISH,
                        "Unable to install %s %s: its license has not been accepted", pkg.getDisplayName(), pkg.getVersion()));
            }
        }
        SettingsController settings = DevecoStudioSettingsController.getInstance();
        ProgressIndicator progress = new StudioLoggerProgressIndicator(getClass());
        for (RemotePackage pkg : packages) {
            installContext.print(String.format(Locale.ENGLISH, "Installing %s %s%n", pkg.getDisplayName(), pkg.getVersion()),
                    ConsoleViewContentType.NORMAL_OUTPUT);
            Installer installer = SdkInstallerUtil.findBestInstallerFactory().createInstaller(pkg, sdkManager,
                    new SimpleReportableDownloader(new SimpleDownloader(mySdkHandler.getFileOp(), settings), settings, pkg, progress),
                    mySdkHandler.getFileOp(), settings, null);
            if (!installer.prepare(progress) || !installer.complete(progress)) {
                throw new WizardException(String.format(Locale.ENGLISH, "Unable to install %s %s", pkg.getDisplayName(), pkg.getVersion()));
            }
            installContext.print(String.format(Locale.ENGLISH, "Installed %s into %s%n", pkg.getPath(), mySdkHandler.getLocation()),
                    ConsoleViewContentType.NORMAL_OUTPUT);
        }
    }

    private RepoManager getSdkManager() {
        return mySdkHandler.getSdkManager(new StudioLoggerProgressIndicator(getClass()));
    }

    /**
     * Compares dotted versions part by part as numbers ("3.0.0.10" is newer than "3.0.0.9"); a missing part is 0.
     */
    private static int compareVersions(String left, String right) {
        String[] leftParts = left.trim().split("\\.");
        String[] rightParts = right.trim().split("\\.");
        for (int i = 0; i < Math.max(leftParts.length, rightParts.length); i++) {
            long leftPart = i < leftParts.length ? Long.parseLong(leftParts[i]) : 0;
            long rightPart = i < rightParts.length ? Long.parseLong(rightParts[i]) : 0;
            if (leftPart != rightPart) {
                return Long.compare(leftPart, rightPart);
            }
        }
        return 0;
    }
}

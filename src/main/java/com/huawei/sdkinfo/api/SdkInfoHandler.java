/*
 * Makes sure that a list of SDK package paths for one SDK version exists under the SDK root, and
 * installs any that are missing from the remote repository. checkAndDownloadSdk loads local
 * packages into the shared RepositoryPkgs and returns at once if every path is already present.
 * Otherwise it fetches the remote packages, resolves each missing path, checks each license and
 * installs the packages one by one. It then merges the old and new path/version pairs. The repo
 * manager, file operations, settings and one console progress indicator are shared by all steps,
 * and every failure surfaces as IllegalStateException.
 */
package com.huawei.sdkinfo.api;

import com.huawei.repository.LicensesCache;
import com.huawei.repository.api.ConsoleProgressIndicator;
import com.huawei.repository.api.Installer;
import com.huawei.repository.api.License;
import com.huawei.repository.api.LocalPackage;
import com.huawei.repository.api.PackageOperation;
import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.RemotePackage;
import com.huawei.repository.api.RepoManager;
import com.huawei.repository.api.SdkProxy;
import com.huawei.repository.api.SettingsController;
import com.huawei.repository.api.SimpleProxyInfo;
import com.huawei.repository.api.SimpleSdkProxy;
import com.huawei.repository.impl.manager.LocalRepoLoader;
import com.huawei.repository.impl.manager.LocalRepoLoaderImpl;
import com.huawei.repository.impl.manager.RemoteRepoLoader;
import com.huawei.repository.impl.manager.RemoteRepoLoaderImpl;
import com.huawei.repository.impl.meta.RepositoryPkgs;
import com.huawei.repository.io.FileOp;
import com.huawei.repository.io.FileOpUtils;
import com.huawei.sdklib.repository.download.SimpleDownloader;
import com.huawei.sdklib.repository.download.SimpleReportableDownloader;
import com.huawei.sdklib.repository.installer.SdkInstallerUtil;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Entrance class
 *
 */
public final class SdkInfoHandler {
    private final String sdkRoot;
    private final String nodejsPath;
    private final RepoManager repoManager;
    private final SettingsController settings;
    private final FileOp fileOp;
    private final ProgressIndicator progress = new ConsoleProgressIndicator();

    /**
     * SdkInfoHandler constructor
     *
     * @param sdkRoot SDK root path
     * @param nodejsPath node js path
     * @param sdkProxy proxy
     */
    public SdkInfoHandler(String sdkRoot, String nodejsPath, SdkProxy sdkProxy) {
        // A null or empty root is rejected before any repository setup, while nodejsPath is not
        // checked and is only handed to each installer.
        if (isEmpty(sdkRoot)) throw new IllegalStateException("sdkRoot should not be null!");
        this.sdkRoot = sdkRoot;
        this.nodejsPath = nodejsPath;

        fileOp = FileOpUtils.create();
        // The manager is rooted at sdkRoot, and the same instance is later passed to every
        // installer.
        repoManager = RepoManager.create(fileOp);
        repoManager.setLocalPath(new File(sdkRoot));

        // With no proxy given, settings fall back to a direct connection via Proxy.NO_PROXY.
        settings = new SimpleSettingsController(
            Optional.ofNullable(sdkProxy).orElse(new SimpleSdkProxy(new SimpleProxyInfo(Proxy.NO_PROXY)))
        );
    }

    /**
     * Checks if the SDK packages are installed, and installs them if they are absent. If the required packages
     * are not available in the SDK package list, an exception is thrown. If the licenses of the corresponding
     * packages are not accepted, an exception is thrown.
     *
     * @param pathList path list
     * @param sdkVersion SDK version
     * @return map(<path, version>) that contains the paths and versions of the downloaded and existing packages
     */
    public Map<String, String> checkAndDownloadSdk(List<String> pathList, int sdkVersion) {
        // A fresh local loader on each call means packages installed by an earlier call are seen
        // again.
        LocalRepoLoader localRepoLoader = new LocalRepoLoaderImpl(new File(sdkRoot), repoManager, null, fileOp);
        RepositoryPkgs repositoryPkgs = repoManager.getPackages().getRepositoryPkgs();

        Collection<LocalPackage> localPkgInfos = localRepoLoader.getPackages(progress).values();
        repositoryPkgs.setLocalPkgInfos(localPkgInfos);

        Map<String, String> installedPathAndVersion = findInstalledPathAndVersion(repositoryPkgs, pathList, sdkVersion);
        // An empty pathList returns an empty map here without any network access, and remote
        // loading happens only past this point.
        if (installedPathAndVersion.size() == pathList.size()) return installedPathAndVersion;

        Collection<RemotePackage> requiredPkgs = findRequiredPkgs(
            pathList, sdkVersion, repositoryPkgs, installedPathAndVersion
        );

        installPkgs(requiredPkgs);
        // Forces the bar to full after the last install, whatever rounding left in progressMax.
        progress.setFraction(1d);

        return computeFullPathAndVersion(installedPathAndVersion, requiredPkgs);
    }

    @NotNull
    private Collection<RemotePackage> findRequiredPkgs(List<String> pathList, int sdkVersion, RepositoryPkgs repositoryPkgs, Map<String, String> installedPathAndVersion) {
        RemoteRepoLoader remoteRepoLoader = new RemoteRepoLoaderImpl();
        repositoryPkgs.setRemotePkgInfos(remoteRepoLoader.fetchPackages(progress, settings).values());

        Collection<String> missingPath = findMissingPath(pathList, installedPathAndVersion.keySet());

        Collection<RemotePackage> requiredPkgs = findRemotePackages(repositoryPkgs, missingPath, sdkVersion);
        if (requiredPkgs.isEmpty()) throw new IllegalStateException(String.format(Locale.ROOT, "Missing components %s", missingPath));
        return requiredPkgs;
    }

    private void installPkgs(Collection<RemotePackage> requiredPkgs) {
        // Progress starts at 0.1 for the local phase, and the other 0.9 is split evenly: with 3
        // packages the increment is 0.3, so the fractions after each install are 0.4, 0.7 and 1.0.
        // requiredPkgs is never empty here, so the division cannot be by zero.
        double progressMax = 0.1d;
        // rounded division: an exact quotient of 0.9 by e.g. 7 does not terminate
        double progressIncrement = new BigDecimal("0.9").divide(new BigDecimal(requiredPkgs.size()), MathContext.DECIMAL64).doubleValue();
        // One cache serves the whole loop, so license text shared by several packages is looked up
        // through the same cache.
        LicensesCache licensesCache = new LicensesCache();

        for (RemotePackage pkg : requiredPkgs) {
            // Packages are checked in turn, so packages installed before the first unaccepted
            // license stay installed when this throws.
            if (!isLicenseAccepted(licensesCache, pkg)) {
                throw new IllegalStateException(String.format(
                    Locale.ENGLISH,
                    "Unable to install '%s;%s' as the license has not been accepted. " +
                        "Use the 'File -> Settings -> Appearance & Behavior -> System Settings -> HarmonyOS SDK' " +
                        "to agree to the license agreement and download.",
                    pkg.getDisplayName(), pkg.getVersion()
                ));
            }

            progress.setText("Installing " + pkg.getDisplayName());
            Installer installer = SdkInstallerUtil.findBestInstallerFactory().createInstaller(
                pkg, repoManager,
                new SimpleReportableDownloader(new SimpleDownloader(fileOp, settings), settings, pkg, progress),
                fileOp, settings, nodejsPath
            );

            // Raised before the sub-progress is created, so that the sub-progress receives the end
            // of this package's share.
            progressMax += progressIncrement;
            if (!applyPackageOperation(installer, progress.createSubProgress(progressMax)))
                throw new IllegalStateException(String.format(Locale.ROOT, "Install package %s failed", pkg.getPath()));

            progress.setFraction(progressMax);
        }
    }

    /**
     * A package without a license counts as not accepted. Otherwise the license text is loaded and
     * set on the license before acceptance is checked against files under sdkRoot.
     */
    private boolean isLicenseAccepted(LicensesCache licensesCache, RemotePackage remotePackage) {
        License license = remotePackage.getLicense();
        if (license == null) return false;
        license.setValue(licensesCache.getLicenseContents(license.getId(), settings, progress));
        return license.checkAccepted(new File(sdkRoot), fileOp);
    }

    private Map<String, String> computeFullPathAndVersion(Map<String, String> installedPathAndVersion, Collection<RemotePackage> requiredPkgs) {
        // Copies the installed map so the input is not changed, and a newly installed package
        // overwrites any entry with the same path.
        Map<String, String> pathAndVersionMap = new HashMap<>(installedPathAndVersion);
        requiredPkgs.forEach(remotePackage -> pathAndVersionMap.put(remotePackage.getPath(), remotePackage.getVersion().toString()));

        return pathAndVersionMap;
    }

    /**
     * Each path is resolved together with sdkVersion, and the first path with no remote match
     * aborts the whole lookup.
     */
    private Collection<RemotePackage> findRemotePackages(RepositoryPkgs repositoryPkgs, Collection<String> missingPath, int sdkVersion) {
        Collection<RemotePackage> remotePkgs = new ArrayList<>();

        for (String path : missingPath) {
            RemotePackage remotePackage = repositoryPkgs.getRemotePkg(path, sdkVersion);
            if (remotePackage == null) throw new IllegalStateException(String.format(Locale.ENGLISH, "package %s not found!", path));
            remotePkgs.add(remotePackage);
        }

        return remotePkgs;
    }

    /**
     * Keeps pathList order and any duplicates, comparing by plain string equality with the
     * installed keys.
     */
    private Collection<String> findMissingPath(List<String> pathList, Set<String> installedPath) {
        Collection<String> missingPath = new ArrayList<>();
        for (String path : pathList) {
            if (!installedPath.contains(path)) {
                missingPath.add(path);
            }
        }
        return missingPath;
    }

    /**
     * Keys come from the local package's own path, and paths with no local package for sdkVersion
     * are left out rather than reported.
     */
    private Map<String, String> findInstalledPathAndVersion(RepositoryPkgs repositoryPkgs, List<String> pathList, int sdkVersion) {
        Map<String, String> pathAndVersionMap = new HashMap<>();

        for (String path : pathList) {
            LocalPackage localPackage = repositoryPkgs.getLocalPkg(path, sdkVersion);
            if (localPackage == null) continue;

            pathAndVersionMap.put(localPackage.getPath(), localPackage.getVersion().toString());
        }

        return pathAndVersionMap;
    }

    private boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * complete runs only if prepare returns true, because && short-circuits, and the two calls get
     * sub-progress up to 0.5 and 1.0 of the given indicator. The method is protected, so
     * subclasses can replace how an operation is applied.
     */
    protected boolean applyPackageOperation(PackageOperation operation, ProgressIndicator progress) {
        return operation.prepare(progress.createSubProgress(0.5))
            && operation.complete(progress.createSubProgress(1.0));
    }
}

/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: keeps the SDK folder and the packages known in it.
 */
package com.huawei.repository.api;

import com.huawei.repository.LicensesCache;
import com.huawei.repository.impl.manager.LocalRepoLoaderImpl;
import com.huawei.repository.impl.manager.RemoteRepoLoaderImpl;
import com.huawei.repository.impl.meta.RepositoryPkgs;
import com.huawei.repository.io.FileOp;

import java.io.File;
import java.util.List;

public class RepoManager {
    private final FileOp fileOp;
    private final RepositoryPkgs pkgs = new RepositoryPkgs();
    private File localPath;

    private RepoManager(FileOp fileOp) {
        this.fileOp = fileOp;
    }

    public static RepoManager create(FileOp fileOp) {
        return new RepoManager(fileOp);
    }

    public void setLocalPath(File localPath) {
        this.localPath = localPath;
    }

    public File getLocalPath() {
        return localPath;
    }

    /**
     * Reads the installed packages and the repository's list (with the licence texts) into getPackages(), through
     * the runner's progress; the task runs before this returns (sync), then each callback runs.
     */
    public void load(long cacheExpirationMs, List<Runnable> onLocalComplete, List<Runnable> onSuccess,
                     List<Runnable> onError, ProgressRunner runner, SettingsController settings, boolean sync) {
        runner.runSyncWithProgress(progress -> {
            pkgs.setLocalPkgInfos(new LocalRepoLoaderImpl(localPath, this, null, fileOp).getPackages(progress).values());
            java.util.Collection<RemotePackage> remote = new RemoteRepoLoaderImpl().fetchPackages(progress, settings).values();
            LicensesCache licenses = new LicensesCache();
            for (RemotePackage pkg : remote) {
                if (pkg.getLicense() != null) {
                    pkg.getLicense().setValue(licenses.getLicenseContents(pkg.getLicense().getId(), settings, progress));
                }
            }
            pkgs.setRemotePkgInfos(remote);
        });
        for (List<Runnable> callbacks : java.util.Arrays.asList(onLocalComplete, onSuccess)) {
            if (callbacks != null) {
                callbacks.forEach(Runnable::run);
            }
        }
    }

    public FileOp getFileOp() {
        return fileOp;
    }

    public Packages getPackages() {
        return new Packages();
    }

    /** The packages of this manager. */
    public final class Packages {
        public RepositoryPkgs getRepositoryPkgs() {
            return pkgs;
        }
    }
}

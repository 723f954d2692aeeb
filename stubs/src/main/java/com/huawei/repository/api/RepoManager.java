/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: keeps the SDK folder and the packages known in it.
 */
package com.huawei.repository.api;

import com.huawei.repository.impl.meta.RepositoryPkgs;
import com.huawei.repository.io.FileOp;

import java.io.File;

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

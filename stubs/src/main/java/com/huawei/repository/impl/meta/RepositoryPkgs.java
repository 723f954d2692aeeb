/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: the local and remote packages known, looked up by path and API version.
 */
package com.huawei.repository.impl.meta;

import com.huawei.repository.api.LocalPackage;
import com.huawei.repository.api.RemotePackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RepositoryPkgs {
    private final List<LocalPackage> localPkgs = new ArrayList<>();
    private final List<RemotePackage> remotePkgs = new ArrayList<>();

    public void setLocalPkgInfos(Collection<LocalPackage> packages) {
        localPkgs.clear();
        localPkgs.addAll(packages);
    }

    public void setRemotePkgInfos(Collection<RemotePackage> packages) {
        remotePkgs.clear();
        remotePkgs.addAll(packages);
    }

    public List<LocalPackage> getLocalPkgs() {
        return localPkgs;
    }

    public List<RemotePackage> getRemotePkgs() {
        return remotePkgs;
    }

    public LocalPackage getLocalPkg(String path, int apiVersion) {
        for (LocalPackage pkg : localPkgs) {
            if (pkg.getPath().equals(path) && pkg.getApiVersion() == apiVersion) {
                return pkg;
            }
        }
        return null;
    }

    public RemotePackage getRemotePkg(String path, int apiVersion) {
        for (RemotePackage pkg : remotePkgs) {
            if (pkg.getPath().equals(path) && pkg.getApiVersion() == apiVersion) {
                return pkg;
            }
        }
        return null;
    }
}

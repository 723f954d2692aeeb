/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: a package installed in the SDK folder: <sdk>/<path>/<version>, described by the uni-package.json there
 * ({"path", "version", "apiVersion"}).
 */
package com.huawei.repository.api;

import java.io.File;

public class LocalPackage {
    private final String path;
    private final String version;
    private final int apiVersion;
    private final File location;

    public LocalPackage(String path, String version, int apiVersion, File location) {
        this.path = path;
        this.version = version;
        this.apiVersion = apiVersion;
        this.location = location;
    }

    public String getPath() {
        return path;
    }

    public String getVersion() {
        return version;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public File getLocation() {
        return location;
    }
}

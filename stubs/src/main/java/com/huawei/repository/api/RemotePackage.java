/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: a package the SDK repository offers: path, version, API version, display name, archive URL, licence.
 */
package com.huawei.repository.api;

public class RemotePackage {
    private final String path;
    private final String version;
    private final int apiVersion;
    private final String displayName;
    private final String url;
    private final License license;

    public RemotePackage(String path, String version, int apiVersion, String displayName, String url, License license) {
        this.path = path;
        this.version = version;
        this.apiVersion = apiVersion;
        this.displayName = displayName;
        this.url = url;
        this.license = license;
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

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return url;
    }

    public License getLicense() {
        return license;
    }
}

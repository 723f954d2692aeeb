package com.huawei.sdkinfo.domain;

/**
 * Metadata of an SDK component offered by the repository: its path (component) and version.
 */
public class Meta {
    private String path;
    private String version;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

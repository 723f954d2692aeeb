package com.huawei.ide.core.main.module.manager;

/**
 * What identifies a downloadable module: Maven-style group, artifact and version, and whether it
 * comes with the plug-in.
 */
public abstract class BaseModule {
    protected String groupId;

    protected String artifactId;

    protected String version;

    protected boolean isBuildIn;

    public String getGroupId() {
        return groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public String getVersion() {
        return version;
    }

    public boolean isBuildIn() {
        return isBuildIn;
    }
}

/*
 * Mutable holder for an agreement's type, country and branch id together with its latest version.
 * There is no logic and no toString, and every field is boxed, so an unset value reads back as
 * null.
 */
package com.huawei.ide.common.model;

public class VersionInfo {
    private Short agrType;
    private String country;
    private Integer branchId;
    /**
     * A Long rather than a long, so a version that was never set is null instead of zero.
     */
    private Long latestVersion;

    public Short getAgrType() {
        return agrType;
    }

    public void setAgrType(Short agrType) {
        this.agrType = agrType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

    public Long getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(Long latestVersion) {
        this.latestVersion = latestVersion;
    }
}

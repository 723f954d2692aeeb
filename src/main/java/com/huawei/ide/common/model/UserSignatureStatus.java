/*
 * Mutable holder for a user's signing status on one agreement. It carries the agreement's type,
 * country, language and branch id, the signed version and sign time, the agree flag, the latest
 * version and a needSign flag. There is no toString and no logic; all values are boxed and stay
 * null until set.
 */
package com.huawei.ide.common.model;

public class UserSignatureStatus {
    private Short agrType;
    private String country;
    private String language;
    /**
     * The version that was signed. latestVersion is held separately, so both values can be read
     * side by side.
     */
    private Long version;
    private Integer branchId;
    private Long signTime;
    private Boolean isAgree;
    private Long latestVersion;
    /**
     * Stored as given; nothing here derives it from version and latestVersion.
     */
    private Boolean needSign;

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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

    public Long getSignTime() {
        return signTime;
    }

    public void setSignTime(Long signTime) {
        this.signTime = signTime;
    }

    public Boolean getAgree() {
        return isAgree;
    }

    /**
     * The accessors for isAgree are named getAgree and setAgree, so bean-style tools expose the
     * property as agree.
     */
    public void setAgree(Boolean agree) {
        isAgree = agree;
    }

    public Long getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(Long latestVersion) {
        this.latestVersion = latestVersion;
    }

    public Boolean getNeedSign() {
        return needSign;
    }

    public void setNeedSign(Boolean needSign) {
        this.needSign = needSign;
    }
}

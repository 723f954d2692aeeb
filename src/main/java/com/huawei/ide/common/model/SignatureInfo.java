/*
 * Mutable holder for a signature request: agreement type, country, branch id, language and the
 * agree choice. Every field is a boxed type that stays null until it is set, and toString prints
 * all five fields.
 */
package com.huawei.ide.common.model;

public class SignatureInfo {
    private Short agrType;
    private String country;
    private Integer branchId;
    private String language;
    /**
     * A Boolean has three states: true, false, or null when no choice has been set.
     */
    private Boolean isAgree;

    public void setAgrType(Short agrType) {
        this.agrType = agrType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The setter and getter are named setAgree and getAgree while the field is isAgree, so
     * bean-style tools see the property as agree.
     */
    public void setAgree(Boolean agree) {
        isAgree = agree;
    }

    public Short getAgrType() {
        return agrType;
    }

    public String getCountry() {
        return country;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public String getLanguage() {
        return language;
    }

    public Boolean getAgree() {
        return isAgree;
    }

    @Override
    public String toString() {
        return "SignatureInfo{" +
                "agrType=" + agrType +
                ", country='" + country + '\'' +
                ", branchId=" + branchId +
                ", language='" + language + '\'' +
                ", isAgree=" + isAgree +
                '}';
    }
}

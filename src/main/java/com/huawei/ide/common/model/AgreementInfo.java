/*
 * Mutable holder for an agreement's type, country and branch id. All three are boxed types, so any
 * of them can be null when unset.
 */
package com.huawei.ide.common.model;

public class AgreementInfo {
    private Short agrType;
    private String country;
    private Integer branchId;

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

    @Override
    public String toString() {
        // Unset fields print as null. The country is wrapped in single quotes, and the numeric
        // fields are printed unquoted.
        return "AgreementInfo{" +
                "agrType=" + agrType +
                ", country='" + country + '\'' +
                ", branchId=" + branchId +
                '}';
    }
}

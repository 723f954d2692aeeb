/*
 * Pairs a rule name with a standard name in a plain bean. Neither is validated, and nothing stops
 * the same rule name from appearing in several instances.
 */
package com.huawei.codemars.dao.bean;

/**
 * 规则所属的标准(表 standard)
 */
public class Standard {
    private String ruleName;

    private String standardName;

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }
}

/*
 * Mutable holder for scan settings: a tool version, a user-models string, a tool-checkers string
 * and a set of checkers, each with a plain getter and setter. The setter stores the given set
 * itself, not a copy, so later changes to that set show through getCheckers.
 */
package com.huawei.codemars.service;

import java.util.Set;

/**
 * 从规则模型中心取得的扫描设置
 */
public class RuleModelSetting {
    private String toolVersion;

    private String userModelsString;

    private String toolCheckers;

    private Set<Checker> checkers;

    public String getToolVersion() {
        return toolVersion;
    }

    public void setToolVersion(String toolVersion) {
        this.toolVersion = toolVersion;
    }

    public String getUserModelsString() {
        return userModelsString;
    }

    public void setUserModelsString(String userModelsString) {
        this.userModelsString = userModelsString;
    }

    public String getToolCheckers() {
        return toolCheckers;
    }

    public void setToolCheckers(String toolCheckers) {
        this.toolCheckers = toolCheckers;
    }

    public Set<Checker> getCheckers() {
        return checkers;
    }

    public void setCheckers(Set<Checker> checkers) {
        this.checkers = checkers;
    }
}

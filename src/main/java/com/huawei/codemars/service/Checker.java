/*
 * Holds one selected tool checker's name, last update time and postpone flag;
 * RuleModel.getCheckers fills it from a ToolChecker, and it defines no equals or hashCode, so sets
 * compare instances by identity.
 */
package com.huawei.codemars.service;

public class Checker {
    private String name;
    private String checkerLastUpdateTime;
    private boolean postpone;

    public String getName() {
        return name;
    }

    public String getCheckerLastUpdateTime() {
        return checkerLastUpdateTime;
    }

    public boolean getPostpone() {
        return postpone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCheckerLastUpdateTime(String checkerLastUpdateTime) {
        this.checkerLastUpdateTime = checkerLastUpdateTime;
    }

    public void setPostpone(boolean postpone) {
        this.postpone = postpone;
    }
}

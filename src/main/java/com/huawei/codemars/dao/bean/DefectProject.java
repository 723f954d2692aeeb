/*
 * Carries one project record as a mutable bean with plain getters and setters and no validation;
 * every field is a String and is null until set.
 */
package com.huawei.codemars.dao.bean;

/**
 * 项目(表 project)
 */
public class DefectProject {
    private String projectId;

    private String projectName;

    private String projectPath;

    /**
     * Times are kept as plain strings, so their format is whatever the caller supplies; nothing
     * here parses or orders them.
     */
    private String createTime;

    private String updateTime;

    private String createBy;

    /**
     * Set independently of createBy; nothing here fills either one automatically.
     */
    private String changedBy;

    private String userName;

    /**
     * A second project name held separately from projectName; the two are never synchronised here.
     */
    private String codeDEXProjectName;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectPath() {
        return projectPath;
    }

    public void setProjectPath(String projectPath) {
        this.projectPath = projectPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getChangedBy() {
        return changedBy;
    }

    public void setChangedBy(String changedBy) {
        this.changedBy = changedBy;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCodeDEXProjectName() {
        return codeDEXProjectName;
    }

    public void setCodeDEXProjectName(String codeDEXProjectName) {
        this.codeDEXProjectName = codeDEXProjectName;
    }
}

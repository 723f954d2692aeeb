/*
 * Carries a project id and a scan id together as query input; both are plain strings, null until
 * set, with no check that they match.
 */
package com.huawei.codemars.dao.bean;

/**
 * 按项目和扫描查询的参数
 */
public class ScanParam {
    private String projectId;

    private String scanId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getScanId() {
        return scanId;
    }

    public void setScanId(String scanId) {
        this.scanId = scanId;
    }
}

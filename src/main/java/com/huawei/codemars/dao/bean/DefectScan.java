/*
 * Carries one scan record as a mutable bean with plain getters and setters and no checks. It holds
 * the scan's owning project, its timing, its tool and IDE versions, its language and its status.
 */
package com.huawei.codemars.dao.bean;

/**
 * 一次扫描(表 scan)
 */
public class DefectScan {
    /**
     * Same identifier as the scanId held by DefectInfo, DefectSummary, ScanInfo and ScanParam.
     */
    private String scanId;

    private String projectId;

    /**
     * The creation, start and end times are all strings; no ordering such as start before end is
     * enforced.
     */
    private String createTime;

    private String startTime;

    private String endTime;

    private String toolVersion;

    private String language;

    private String createBy;

    /**
     * Primitive int, so a scan built without setScanStatus reads as 0.
     */
    private int scanStatus;

    private String ideVersion;

    /**
     * Stored as a String rather than a number, so any count must be parsed before arithmetic.
     */
    private String codeLines;

    public String getScanId() {
        return scanId;
    }

    public void setScanId(String scanId) {
        this.scanId = scanId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getToolVersion() {
        return toolVersion;
    }

    public void setToolVersion(String toolVersion) {
        this.toolVersion = toolVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public int getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(int scanStatus) {
        this.scanStatus = scanStatus;
    }

    public String getIdeVersion() {
        return ideVersion;
    }

    public void setIdeVersion(String ideVersion) {
        this.ideVersion = ideVersion;
    }

    public String getCodeLines() {
        return codeLines;
    }

    public void setCodeLines(String codeLines) {
        this.codeLines = codeLines;
    }
}

/*
 * Carries one defect summary row as a mutable bean with plain getters and setters and no
 * validation. Many fields repeat those of DefectInfo: location, checker, category, severity and
 * description. On top of those it has its own id, a status, comments and a classification. It
 * holds no nested lists or snippets, so it stays flat.
 */
package com.huawei.codemars.dao.bean;

/**
 * 缺陷摘要(表 defect_summary), status: 0 未修复, 2 已修复
 */
public class DefectSummary {
    /**
     * The summary's own id, separate from the defectId it refers to.
     */
    private String summaryId;

    private String defectId;

    private String projectId;

    private String scanId;

    /**
     * Only mergeKey is held here; DefectInfo's newMergekey has no counterpart in this bean.
     */
    private String mergeKey;

    /**
     * Primitive int, so an unset line reads as 0.
     */
    private int reportLine;

    private String domain;

    private String function;

    private String checkerName;

    private String folder;

    private String fileName;

    private String extra;

    private String category;

    private String subcategory;

    private String issueType;

    private String severity;

    private String longDescription;

    /**
     * Plain int with no range check, so any value can be stored; a summary created without
     * setStatus reads as 0.
     */
    private int status;

    private String mde;

    /**
     * A String here, while DefectInfo holds autoFix as a boolean, so values copied across must be
     * converted.
     */
    private String autoFix;

    private String language;

    /**
     * Free text with no length or format check.
     */
    private String comments;

    /**
     * Stored as given; nothing here restricts it to a fixed set of values.
     */
    private String classification;

    public String getSummaryId() {
        return summaryId;
    }

    public void setSummaryId(String summaryId) {
        this.summaryId = summaryId;
    }

    public String getDefectId() {
        return defectId;
    }

    public void setDefectId(String defectId) {
        this.defectId = defectId;
    }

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

    public String getMergeKey() {
        return mergeKey;
    }

    public void setMergeKey(String mergeKey) {
        this.mergeKey = mergeKey;
    }

    public int getReportLine() {
        return reportLine;
    }

    public void setReportLine(int reportLine) {
        this.reportLine = reportLine;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCheckerName() {
        return checkerName;
    }

    public void setCheckerName(String checkerName) {
        this.checkerName = checkerName;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMde() {
        return mde;
    }

    public void setMde(String mde) {
        this.mde = mde;
    }

    public String getAutoFix() {
        return autoFix;
    }

    public void setAutoFix(String autoFix) {
        this.autoFix = autoFix;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }
}

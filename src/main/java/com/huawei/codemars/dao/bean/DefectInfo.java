/*
 * Carries one defect's detail record as a mutable bean: every field has a plain getter and setter,
 * with no validation, copying or conversion. Besides the flat location, checker and description
 * fields it can hold nested data: an event list, tool fix suggestions and a code snippet. That
 * lets one object move a defect together with these related objects. Only the event list has a
 * default value; the other reference fields stay null until a setter fills them.
 */
package com.huawei.codemars.dao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 缺陷明细(表 defect_detail)
 */
public class DefectInfo {
    /**
     * Identifier of this defect; FixSnippet and ToolFixSnippet also carry a defectId field, and
     * DefectSummary carries one alongside its own summaryId.
     */
    private String defectId;

    private String projectId;

    private String scanId;

    private String function;

    /**
     * Primitive int, so a defect whose line was never set reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int reportLine;

    private String folder;

    private String fileName;

    private String extra;

    private String severity;

    private String longDescription;

    /**
     * Kept apart from newMergekey; the two are set independently and nothing here keeps them in
     * step.
     */
    private String mergeKey;

    private String newMergekey;

    private String category;

    private String subcategory;

    private String language;

    private String issueType;

    private String checkerName;

    private String domain;

    /**
     * Primitive boolean that defaults to false; DefectSummary holds autoFix as a String, so
     * copying between the two beans needs a conversion.
     */
    private boolean autoFix;

    private String createBy;

    /**
     * Starts as an empty ArrayList, so events can be appended through getEventList without a null
     * check, unless setEventList later stored null.
     */
    private List<DefectEvent> eventList = new ArrayList<>();

    /**
     * Has no initializer, unlike eventList, so it is null until set and callers must check before
     * iterating.
     */
    private List<ToolFixSnippet> toolFixSnippets;

    /**
     * Null until setCodeSnippet is called.
     */
    private CodeSnippet codeSnippet;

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

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public int getReportLine() {
        return reportLine;
    }

    public void setReportLine(int reportLine) {
        this.reportLine = reportLine;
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

    public String getMergeKey() {
        return mergeKey;
    }

    public void setMergeKey(String mergeKey) {
        this.mergeKey = mergeKey;
    }

    public String getNewMergekey() {
        return newMergekey;
    }

    public void setNewMergekey(String newMergekey) {
        this.newMergekey = newMergekey;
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getIssueType() {
        return issueType;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public String getCheckerName() {
        return checkerName;
    }

    public void setCheckerName(String checkerName) {
        this.checkerName = checkerName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public boolean isAutoFix() {
        return autoFix;
    }

    public void setAutoFix(boolean autoFix) {
        this.autoFix = autoFix;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    /**
     * Returns the stored list itself, not a copy, so anything a caller adds or removes changes
     * this defect.
     */
    public List<DefectEvent> getEventList() {
        return eventList;
    }

    /**
     * Replaces the list reference outright; passing null discards the empty default list.
     */
    public void setEventList(List<DefectEvent> eventList) {
        this.eventList = eventList;
    }

    public List<ToolFixSnippet> getToolFixSnippets() {
        return toolFixSnippets;
    }

    public void setToolFixSnippets(List<ToolFixSnippet> toolFixSnippets) {
        this.toolFixSnippets = toolFixSnippets;
    }

    public CodeSnippet getCodeSnippet() {
        return codeSnippet;
    }

    public void setCodeSnippet(CodeSnippet codeSnippet) {
        this.codeSnippet = codeSnippet;
    }
}

/*
 * Mutable bean for one defect with getters and setters only: no validation, defaults or derived
 * values. Its location appears both as string fields (reportLine, column) and as int lines
 * (startLine, endLine). It refers to its path events, tool fix snippets, code snippet and Checker
 * by plain references set from outside. Setters store the given objects themselves, so a list
 * passed to setEvents or setToolfixSnippets stays shared with the caller.
 */
package com.huawei.codemars.bean;

import com.huawei.codemars.dao.bean.CodeSnippet;
import com.huawei.codemars.dao.bean.ToolFixSnippet;
import com.huawei.codemars.service.Checker;

import java.util.List;

/**
 * 缺陷(引擎报告中的 error)
 */
public class Defect {
    private String category;

    private String subCategory;

    private String issueType;

    private String checkerName;

    private String function;

    /**
     * Kept as a string, so callers parse it themselves; this class does not tie it to startLine.
     */
    private String reportLine;

    /**
     * Also a string; nothing here checks that it is numeric.
     */
    private String column;

    private String folder;

    private String fileName;

    private String relativeFileName;

    private String description;

    /**
     * extra and newExtra are independent strings; no code here copies one into the other.
     */
    private String extra;

    private String newExtra;

    /**
     * A free string; no set of allowed values is enforced.
     */
    private String severity;

    private String text;

    /**
     * Stays 0 until setStartLine is called, since an int field cannot be null.
     */
    private int startLine;

    /**
     * 0 when unset, like startLine; no check keeps it at or after startLine.
     */
    private int endLine;

    /**
     * Null until setEvents is called; getEvents returns the stored list itself.
     */
    private List<Event> events;

    /**
     * Null until set, and shared with whoever passed it in.
     */
    private List<ToolFixSnippet> toolfixSnippets;

    /**
     * Null until setCodeSnippet is called.
     */
    private CodeSnippet codeSnippet;

    /**
     * Held as a plain string, as is the level below; neither value is checked.
     */
    private String clearRquirement;

    private String clearRquirementLevel;

    /**
     * A reference to a Checker service object, held alongside the string checkerName with no check
     * that the two agree.
     */
    private Checker checker;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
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

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getReportLine() {
        return reportLine;
    }

    public void setReportLine(String reportLine) {
        this.reportLine = reportLine;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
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

    public String getRelativeFileName() {
        return relativeFileName;
    }

    public void setRelativeFileName(String relativeFileName) {
        this.relativeFileName = relativeFileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNewExtra() {
        return newExtra;
    }

    public void setNewExtra(String newExtra) {
        this.newExtra = newExtra;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStartLine() {
        return startLine;
    }

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<ToolFixSnippet> getToolfixSnippets() {
        return toolfixSnippets;
    }

    public void setToolfixSnippets(List<ToolFixSnippet> toolfixSnippets) {
        this.toolfixSnippets = toolfixSnippets;
    }

    public CodeSnippet getCodeSnippet() {
        return codeSnippet;
    }

    public void setCodeSnippet(CodeSnippet codeSnippet) {
        this.codeSnippet = codeSnippet;
    }

    public String getClearRquirement() {
        return clearRquirement;
    }

    public void setClearRquirement(String clearRquirement) {
        this.clearRquirement = clearRquirement;
    }

    public String getClearRquirementLevel() {
        return clearRquirementLevel;
    }

    public void setClearRquirementLevel(String clearRquirementLevel) {
        this.clearRquirementLevel = clearRquirementLevel;
    }

    public Checker getChecker() {
        return checker;
    }

    public void setChecker(Checker checker) {
        this.checker = checker;
    }
}

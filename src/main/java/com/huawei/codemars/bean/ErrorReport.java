/*
 * A plain data holder for the result of one scan. It keeps summary figures (files, code lines,
 * time cost, error count) as strings, the list of defects, the report file path, the file-list
 * path and the list of scanned files. Callers fill it through its setters, and
 * `ErrorReportCollection.merge` reads it to build a combined result.
 */
package com.huawei.codemars.bean;

import com.google.common.collect.Lists;

import java.util.List;

public class ErrorReport {
    private String name;
    /**
     * The counts are held as text, so no parsing or range check happens here; whatever string the
     * producer supplies is returned unchanged.
     */
    private String filesCount;
    private String codeLines;
    private String timeCost;
    private String errorsCount;
    /**
     * Starts as an empty list so `getDefects` returns a list rather than null, unless
     * `setDefects(null)` is called; `merge` iterates it directly.
     */
    private List<Defect> defects = Lists.newArrayList();

    private String reportFilePath;
    private String fileListPath;
    /**
     * Also starts empty, so a report with no scanned files yields an empty list, not null.
     */
    private List<String> scanFileList = Lists.newArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilesCount() {
        return filesCount;
    }

    public void setFilesCount(String filesCount) {
        this.filesCount = filesCount;
    }

    public String getCodeLines() {
        return codeLines;
    }

    public String getReportFilePath() {
        return reportFilePath;
    }

    public void setCodeLines(String codeLines) {
        this.codeLines = codeLines;
    }

    public String getTimeCost() {
        return timeCost;
    }

    public void setTimeCost(String timeCost) {
        this.timeCost = timeCost;
    }

    public String getErrorsCount() {
        return errorsCount;
    }

    public void setErrorsCount(String errorsCount) {
        this.errorsCount = errorsCount;
    }

    /**
     * Returns the held list itself, so changes made by the caller affect this report.
     */
    public List<Defect> getDefects() {
        return defects;
    }

    public void setDefects(List<Defect> defects) {
        this.defects = defects;
    }

    public void setReportFilePath(String reportFilePath) {
        this.reportFilePath = reportFilePath;
    }

    public String getFileListPath() {
        return fileListPath;
    }

    public void setFileListPath(String fileListPath) {
        this.fileListPath = fileListPath;
    }

    public List<String> getScanFileList() {
        return scanFileList;
    }

    public void setScanFileList(List<String> scanFileList) {
        this.scanFileList = scanFileList;
    }

    @Override
    public String toString() {
        // Only the name and the four summary strings are printed; defects, paths and the
        // scanned-file list are left out.
        return "ErrorReport{"
            + "name='" + name + '\''
            + ", filesCount='" + filesCount + '\''
            + ", codeLines='" + codeLines + '\''
            + ", timeCost='" + timeCost + '\''
            + ", errorsCount='" + errorsCount + '\''
            + '}';
    }

}

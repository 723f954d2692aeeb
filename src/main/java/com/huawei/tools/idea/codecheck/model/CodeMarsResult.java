/*
 * Mirrors a CodeMars result as plain beans. The result holds an errors wrapper, the wrapper holds
 * a list of error entries, and each entry holds a defect's details plus the language. Each level
 * only stores what is set through its setters. An element that is never set therefore leaves its
 * field null, or reportLine zero.
 */
package com.huawei.tools.idea.codecheck.model;

import java.util.List;

/**
 * The result of a CodeMars check: the <RESULT> element of its output.xml, read through fastjson.
 */
public class CodeMarsResult {
    private Errors errors;

    public Errors getErrors() {
        return errors;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }

    /**
     * The <errors> element: the defects found.
     */
    public static class Errors {
        /**
         * Null until set; no empty list is created here, so callers need a null check before
         * iterating.
         */
        private List<ErrorModle> error;

        public List<ErrorModle> getError() {
            return error;
        }

        public void setError(List<ErrorModle> error) {
            this.error = error;
        }
    }

    /**
     * One <error> element: a defect, with the language of the check that found it.
     */
    public static class ErrorModle {
        private DefectInfo defectInfo;

        private String language;

        public DefectInfo getDefectInfo() {
            return defectInfo;
        }

        public void setDefectInfo(DefectInfo defectInfo) {
            this.defectInfo = defectInfo;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    /**
     * The <defectInfo> element of a defect.
     */
    public static class DefectInfo {
        private String fileName;

        /**
         * A primitive int, so a line that is never set reads as 0 rather than null.
         */
        private int reportLine;

        private String description;

        private String severity;

        private String category;

        private String mergeKey;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getReportLine() {
            return reportLine;
        }

        public void setReportLine(int reportLine) {
            this.reportLine = reportLine;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSeverity() {
            return severity;
        }

        public void setSeverity(String severity) {
            this.severity = severity;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getMergeKey() {
            return mergeKey;
        }

        public void setMergeKey(String mergeKey) {
            this.mergeKey = mergeKey;
        }
    }
}

/*
 * Mutable holder for one engine run's inputs: the language, the files to scan and the path of the
 * output report. CodeCheckStarter fills it from a CheckInfo before calling CodeCheckCmd.
 */
package com.huawei.tools.idea.codecheck.model;

import java.util.Set;

public class CheckCodeParams {
    private String language;
    private Set<String> detectFiles;
    private String outPath;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Set<String> getDetectFiles() {
        return detectFiles;
    }

    public void setDetectFiles(Set<String> detectFiles) {
        this.detectFiles = detectFiles;
    }

    public String getOutPath() {
        return outPath;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }
}

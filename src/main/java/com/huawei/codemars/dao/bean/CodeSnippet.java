/*
 * Holds one code excerpt linked to a defect: its own id, the owning defect id, the text, and
 * start, end and report line numbers, all read and written through plain getters and setters.
 */
package com.huawei.codemars.dao.bean;

public class CodeSnippet {

    /**
     * String fields start as empty strings, so a fresh instance returns "" rather than null from
     * its getters.
     */
    private String snippetId = "";

    private String defectId = "";

    private String content = "";

    private int startLine = 0;

    private int endLine = 0;

    private int reportLine = 0;

    public String getSnippetId() {
        return snippetId;
    }

    public void setSnippetId(String snippetId) {
        this.snippetId = snippetId;
    }

    public String getDefectId() {
        return defectId;
    }

    public void setDefectId(String defectId) {
        this.defectId = defectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStartLine() {
        return startLine;
    }

    /**
     * Takes a boxed Integer that is unboxed into the int field, so passing null throws
     * NullPointerException; setEndLine and setReportLine behave the same way.
     */
    public void setStartLine(Integer startLine) {
        this.startLine = startLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public void setEndLine(Integer endLine) {
        this.endLine = endLine;
    }

    public int getReportLine() {
        return reportLine;
    }

    public void setReportLine(Integer reportLine) {
        this.reportLine = reportLine;
    }

    @Override
    public String toString() {
        return "CodeSnippet{" + "snippetId='" + snippetId + '\'' + ", defectId='" + defectId + '\''
            + ", content='" + content + '\'' + ", startLine=" + startLine + ", endLine=" + endLine + '}';
    }

}

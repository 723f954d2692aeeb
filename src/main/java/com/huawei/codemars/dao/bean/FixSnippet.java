/*
 * Holds the code at a fixed defect as a snippet bean: an id, the owning defectId, the content text
 * and a line range, all set and read through plain accessors.
 */
package com.huawei.codemars.dao.bean;

/**
 * 已修复缺陷处的代码(表 fix_snippet)
 */
public class FixSnippet {
    private String snippetId;

    private String defectId;

    private String content;

    /**
     * Both line fields default to 0, and nothing checks that startLine is not greater than
     * endLine.
     */
    private int startLine;

    private int endLine;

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

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }
}

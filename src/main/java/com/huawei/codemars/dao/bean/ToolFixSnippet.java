/*
 * Holds one tool-suggested fix for a defect: the owning defectId, a sequence number, a line range,
 * replacement content, an action and a hash. These are all plain fields with getters and setters
 * and no validation. Several instances can belong to one defect, as DefectInfo keeps them in a
 * list.
 */
package com.huawei.codemars.dao.bean;

/**
 * 工具给出的修复建议(表 tool_fix_snippet)
 */
public class ToolFixSnippet {
    private String fixId;

    private String defectId;

    /**
     * Nothing here enforces unique or contiguous seq values among snippets of the same defect; any
     * ordering by seq is up to the caller.
     */
    private int seq;

    /**
     * startLine and endLine default to 0 and are not checked against each other.
     */
    private int startLine;

    private int endLine;

    private String content;

    /**
     * Arbitrary string; no set of allowed actions is enforced here.
     */
    private String action;

    /**
     * Stored exactly as given; this bean never computes it from content.
     */
    private String hash;

    public String getFixId() {
        return fixId;
    }

    public void setFixId(String fixId) {
        this.fixId = fixId;
    }

    public String getDefectId() {
        return defectId;
    }

    public void setDefectId(String defectId) {
        this.defectId = defectId;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}

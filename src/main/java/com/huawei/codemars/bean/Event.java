/*
 * Mutable bean for one event on a defect's path, holding strings plus two int lines; setters store
 * values as given, and nothing is checked or derived.
 */
package com.huawei.codemars.bean;

/**
 * 缺陷路径上的事件
 */
public class Event {
    /**
     * The file as a plain string; no path handling happens here.
     */
    private String file;

    private String function;

    /**
     * A string, unlike the int startLine and endLine below.
     */
    private String reportLine;

    private String main;

    /**
     * Held as a string, so ordering events by it is textual unless a caller parses it; as text,
     * "10" sorts before "9".
     */
    private String sequence;

    private String eventType;

    private String description;

    private String text;

    /**
     * Both line fields default to 0 until set.
     */
    private int startLine;

    private int endLine;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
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

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
}

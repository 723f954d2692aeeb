/*
 * Mutable bean mirroring one row of event data: string identifiers and text fields plus an int
 * report line, read and written through plain getters and setters with no checks.
 */
package com.huawei.codemars.dao.bean;

/**
 * 缺陷事件(表 defect_event)
 */
public class DefectEvent {
    /**
     * eventId, defectId and scanId are all strings; nothing here checks that defectId matches an
     * existing defect.
     */
    private String eventId;

    private String defectId;

    private String scanId;

    private String file;

    /**
     * An int here, unlike the string reportLine in Event, so converting between the two means
     * parsing; it is 0 until set.
     */
    private int reportLine;

    private String function;

    private String main;

    /**
     * sequence is a string, so ordering by it is textual unless parsed.
     */
    private String sequence;

    private String eventType;

    private String description;

    /**
     * A free string whose format this class does not enforce.
     */
    private String mergeKey;

    /**
     * A plain string that is not filled in automatically.
     */
    private String createBy;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getDefectId() {
        return defectId;
    }

    public void setDefectId(String defectId) {
        this.defectId = defectId;
    }

    public String getScanId() {
        return scanId;
    }

    public void setScanId(String scanId) {
        this.scanId = scanId;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getReportLine() {
        return reportLine;
    }

    public void setReportLine(int reportLine) {
        this.reportLine = reportLine;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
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

    public String getMergeKey() {
        return mergeKey;
    }

    public void setMergeKey(String mergeKey) {
        this.mergeKey = mergeKey;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }
}

package com.huawei.tools.idea.codecheck.model;

/**
 * Defect level.
 */
public enum SeverityLevel {
    ALL("-1", "All", "All"),
    HIGH("0", "High", "High"),
    MEDIUM("1", "Medium", "Medium"),
    LOW("2", "Low", "Low");

    /**
     * Defect level id.
     */
    private String id;

    /**
     * Defect level English display name.
     */
    private String enName;

    /**
     * Defect level Chinese display name.
     */
    private String cnName;

    /**
     * Constructor of SeverityLevel.
     *
     * @param id     Defect level id.
     * @param enName Defect level English display name.
     * @param cnName Defect level Chinese display name.
     */
    SeverityLevel(String id, String enName, String cnName) {
        this.id = id;
        this.enName = enName;
        this.cnName = cnName;
    }

    /**
     * Get Defect level id.
     *
     * @return Defect level id.
     */
    public String getId() {
        return id;
    }

    /**
     * Get Defect level English display name.
     *
     * @return Defect level English display name.
     */
    public String getEnName() {
        return enName;
    }

    /**
     * Get Defect level Chinese display name.
     *
     * @return Defect level Chinese display name.
     */
    public String getCnName() {
        return cnName;
    }
}

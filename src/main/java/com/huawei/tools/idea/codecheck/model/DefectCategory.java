package com.huawei.tools.idea.codecheck.model;

/**
 * Defect category.
 */
public enum DefectCategory {
    ALL(0, "All", "All"),
    CREDENTIALS_MANAGEMENT(1, "Credentials Management", "凭据管理"),
    IMPROPER_AUTHENTICATION(2, "Improper Authentication", "认证问题和会话管理"),
    PERMISSINOS_CONTROLS(3, "Permissions Controls", "权限控制"),
    CRYPTOGRAPHIC_ISSUES(4, "Cryptographic Issues", "加密问题"),
    INFORMATION_EXPOSURE(5, "Information Exposure", "信息泄露"),
    INTEGRITY_PROTECTION(6, "Integrity Protection", "完整性保护"),
    PRIVACY_PROTECTION(7, "Privacy Protection", "隐私保护"),
    IMPROPER_INPUT_VALIDATION(8, "Improper Input Validation", "不正确输入校验"),
    SECURE_COMPILATION(9, "Secure Building", "安全编译"),
    POOR_CODE_QUALITY(10, "Poor Code Quality", "不良代码质量");

    /**
     * Defect category id.
     */
    private int id;

    /**
     * Defect category English display name.
     */
    private String enName;

    /**
     * Defect category Chinese display name.
     */
    private String cnName;

    /**
     * Constructor of DefectCategory.
     *
     * @param id     Defect category id.
     * @param enName Defect category English display name.
     * @param cnName Defect category Chinese display name.
     */
    DefectCategory(int id, String enName, String cnName) {
        this.id = id;
        this.enName = enName;
        this.cnName = cnName;
    }

    /**
     * Get Defect category id.
     *
     * @return Defect category id.
     */
    public int getId() {
        return id;
    }

    /**
     * Get Defect category English display name.
     *
     * @return Defect category English display name.
     */
    public String getEnName() {
        return enName;
    }

    /**
     * Get Defect category Chinese display name.
     *
     * @return Defect category Chinese display name.
     */
    public String getCnName() {
        return cnName;
    }
}

/*
 * Holds fixed values shared by the checker code: the run timeout, severity codes with their
 * display names, the result subfolder names and defect category names in English and Chinese.
 * CodeCheckUtil.getSeverityNum maps a display name to the number parsed from its code, and
 * getEnCategoryName maps each Chinese category to its English counterpart.
 */
package com.huawei.tools.idea.codecheck.utils;

/**
 * TIMEOUT_MS is 1,200,000 milliseconds, which is 20 minutes. Severity codes run from 0 for High to
 * 2 for Low, so a lower number means a more severe defect, and -1 stands for all severities.
 */
public class CodeCheckConstants {
    /**
     * critical defects
     */
    public static final String DEFECTS = "Defects";

    /**
     * total time
     */
    public static final int TIMEOUT_MS = 1200_000;

    /**
     * 2-low
     */
    public static final String LOW_ID = "2";

    /**
     * 1-medium
     */
    public static final String MEDIUM_ID = "1";

    /**
     * 0-high
     */
    public static final String HIGH_ID = "0";

    /**
     * All Severity
     */
    public static final String ALL_ID = "-1";

    /**
     * high defect
     */
    public static final String HIGH_STR = "High";

    /**
     * medium defect
     */
    public static final String MEDIUM_STR = "Medium";

    /**
     * low defect
     */
    public static final String LOW_STR = "Low";

    /**
     * all defect
     */
    public static final String ALL = "All";

    /**
     * java directory
     */
    public static final String JAVA_RESULT_DIR_NAME = "java";

    /**
     * c++ directory
     */
    public static final String CPP_RESULT_DIR_NAME = "c++";

    /**
     * cc category name: English
     */
    public static final String CREDENTIALS_MANAGEMENT = "Credentials Management";
    /**
     * Each English name here is the value getEnCategoryName returns for the constant of the same
     * name ending in _CN.
     */
    public static final String IMPROPER_AUTHENTICATION = "Improper Authentication";
    public static final String PERMISSINOS_CONTROLS = "Permissions Controls";
    public static final String CRYPTOGRAPHIC_ISSUES = "Cryptographic Issues";
    public static final String INFORMATION_EXPOSURE = "Information Exposure";
    public static final String INTEGRITY_PROTECTION = "Integrity Protection";
    public static final String PRIVACY_PROTECTION = "Privacy Protection";
    public static final String IMPROPER_INPUT_VALIDATION = "Improper Input Validation";
    /**
     * The constant is named SECURE_COMPILATION but its text is Secure Building, which is what
     * getEnCategoryName returns for SECURE_COMPILATION_CN.
     */
    public static final String SECURE_COMPILATION = "Secure Building";
    public static final String POOR_CODE_QUALITY = "Poor Code Quality";

    /**
     * (cn)
     */
    public static final String CREDENTIALS_MANAGEMENT_CN = "凭据管理";
    public static final String IMPROPER_AUTHENTICATION_CN = "认证问题和会话管理";
    public static final String PERMISSINOS_CONTROLS_CN = "权限控制";
    public static final String CRYPTOGRAPHIC_ISSUES_CN = "加密问题";
    public static final String INFORMATION_EXPOSURE_CN = "信息泄露";
    public static final String INTEGRITY_PROTECTION_CN = "完整性保护";
    public static final String PRIVACY_PROTECTION_CN = "隐私保护";
    public static final String IMPROPER_INPUT_VALIDATION_CN = "不正确输入校验";
    public static final String SECURE_COMPILATION_CN = "安全编译";
    public static final String POOR_CODE_QUALITY_CN = "不良代码质量";

    /**
     * Private constructor, since the class only carries static constants.
     */
    private CodeCheckConstants() {
    }

}

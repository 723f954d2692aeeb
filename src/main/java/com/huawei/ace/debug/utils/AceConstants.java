package com.huawei.ace.debug.utils;

/**
 * 常量
 */
public interface AceConstants {
    /**
     * JavaScript
     */
    String JAVA_SCRIPT = "JavaScript";
}

/*
 * Static settings holder; the private constructor prevents instances.
 */
package com.huawei.codemars.config;

/**
 * 与服务器的时间偏移(请求签名用)及取服务器数据的重试次数
 */
public class NtpProperties {
    public static final int CODEMARS_NTP_RETRY = 3;

    public static String CODEMARS_NTP_OFFSET = "";

    private NtpProperties() {
    }

    /**
     * Writes the offset as the JVM-wide system property codemars.ntp.offset.
     */
    public static void setNtpOffsetProperty(String offset) {
        System.setProperty("codemars.ntp.offset", offset);
    }
}

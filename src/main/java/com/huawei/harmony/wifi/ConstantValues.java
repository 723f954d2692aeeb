package com.huawei.harmony.wifi;

/**
 * ConstantValues class
 */
public class ConstantValues {
    /**
     * 第一个字段的最大值
     */
    public final static int FIRST_IP_MAX = 223;


    /**
     * 字段的最大值
     */
    public final static int IP_MAX = 255;

    /**
     * 第一个字段的最大值
     */
    public final static String FIRST_IP_MAX_STR = "223";

    /**
     * 字段的最大值
     */
    public final static String IP_MAX_STR = "255";
}

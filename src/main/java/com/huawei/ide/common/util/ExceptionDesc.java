/*
 * Enum of error kinds, each pairing a numeric code from 1001 to 1005 with a localized message
 * looked up in MessageBundle under the constant's own name. Each message is resolved once, when
 * the enum class initializes, so getValue returns that fixed text afterwards.
 */
package com.huawei.ide.common.util;

public enum ExceptionDesc {

    /**
     * 该变量定义了其他类型异常
     */
    OTHER(1001, MessageBundle.message("OTHER")),

    /**
     * 该变量定义了运行时异常
     */
    RUNTIMEEXCEPTION(1002, MessageBundle.message("RUNTIMEEXCEPTION")),

    /**
     * 该变量定义了IO流异常
     */
    IOEXCEPTION(1003, MessageBundle.message("IOEXCEPTION")),

    /**
     * 该变量定义了不能识别的主机地址异常
     */
    UNKNOWNHOSTEXCEPTION(1004, MessageBundle.message("UNKNOWNHOSTEXCEPTION")),

    /**
     * 该变量定义了尚未发布异常
     */
    NOTYETONLINE(1005, MessageBundle.message("NOTYETONLINE"));


    /**
     * 该变量定义了字典key
     */
    private int key;

    /**
     * 该变量定义了字典value
     */
    private String value;


    /**
     * 该方法实现了获取key的功能
     *
     * @return key
     */
    public int getKey() {
        return key;
    }


    /**
     * 该方法实现了获取value的功能
     *
     * @return value
     */
    public String getValue() {
        return value;
    }


    /**
     * 该方法实现了枚举类ExceptionDesc的含参构造函数
     *
     * @param key   key
     * @param value value
     */
    ExceptionDesc(int key, String value) {
        this.key = key;
        this.value = value;
    }
}

/*
 * Unchecked exception carrying only a message, so it can leave methods that do not declare it.
 */
package com.huawei.ide.common.exception;

/**
 * 加载Sample文件
 */
public class SampleFileException extends RuntimeException {

    private static final long serialVersionUID = 1610950772041745830L;

    /**
     * Constructor
     *
     * @param msg 异常信息
     */
    public SampleFileException(String msg) {
        super(msg);
    }
}

/*
 * Checked exception carrying only a message for file name problems; callers must declare or catch
 * it.
 */
package com.huawei.ide.common.exception;

/**
 * 文件名异常类
 */
public class FileNameException extends Exception {

    private static final long serialVersionUID = -4777643583630412283L;

    /**
     * Constructor
     *
     * @param msg 异常信息
     */
    public FileNameException(String msg) {
        super(msg);
    }
}

/*
 * Checked exception carrying only a message for failed upload requests; callers must declare or
 * catch it.
 */
package com.huawei.ide.common.exception;

/**
 * 上传http请求异常
 */
public class UploadException extends Exception {

    private static final long serialVersionUID = 4498684880645008772L;

    /**
     * 构造器
     *
     * @param msg String
     */
    public UploadException(String msg) {
        super(msg);
    }
}

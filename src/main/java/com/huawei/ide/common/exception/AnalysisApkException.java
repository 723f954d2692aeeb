/*
 * Checked exception carrying only a message for APK analysis failures; callers must declare or
 * catch it.
 */
package com.huawei.ide.common.exception;

/**
 * 分析apk业务异常类
 */
public class AnalysisApkException extends Exception {

    private static final long serialVersionUID = -5583484902756378332L;

    /**
     * Constructor
     *
     * @param msg 异常信息
     */
    public AnalysisApkException(String msg) {
        super(msg);
    }
}

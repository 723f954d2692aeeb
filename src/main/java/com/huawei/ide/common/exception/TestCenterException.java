/*
 * Checked exception carrying only a message for failed HTTP requests; callers must declare or
 * catch it.
 */
package com.huawei.ide.common.exception;

/**
 * http请求异常
 */
public class TestCenterException extends Exception {
    private static final long serialVersionUID = 7521859331397821928L;

    /**
     * Constructor
     *
     * @param msg String
     */
    public TestCenterException(String msg) {
        super(msg);
    }
}

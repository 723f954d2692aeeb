/*
 * Checked exception whose only content is the message passed to its constructor.
 */
package com.huawei.ide.common.exception;

/**
 * 消息Exception
 */
public class MsgException extends Exception {

    private static final long serialVersionUID = -3623431850658807970L;

    /**
     * Constructor
     *
     * @param msg 信息
     */
    public MsgException(String msg) {
        super(msg);
    }
}

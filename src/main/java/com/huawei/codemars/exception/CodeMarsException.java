/*
 * A checked exception that carries a message and, optionally, the underlying cause.
 */
package com.huawei.codemars.exception;

/**
 * CodeMars 业务异常
 */
public class CodeMarsException extends Exception {
    private static final long serialVersionUID = 1L;

    public CodeMarsException(String message) {
        super(message);
    }

    public CodeMarsException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.huawei.ide.core.util;

/**
 * A failure of the module manager: a module, resource or descriptor that cannot be found or read.
 */
public class CoreException extends Exception {
    private static final long serialVersionUID = 1L;

    public CoreException(String message) {
        super(message);
    }
}

/*
 * Checked exception that carries a password-check failure message; it shares its simple name with
 * java.lang.SecurityException, so imports decide which is meant.
 */
package com.huawei.deveco.common.security.util;

/**
 * security exception
 */
public class SecurityException extends Exception {
    private static final long serialVersionUID = -8621993550883845313L;

    /**
     * constructor
     *
     * @param message error message
     */
    public SecurityException(final String message) {
        super(message);
    }
}

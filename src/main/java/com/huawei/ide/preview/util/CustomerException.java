/*
 * Unchecked exception that only carries a message to RuntimeException.
 */
package com.huawei.ide.preview.util;

public class CustomerException extends RuntimeException {
    private static final long serialVersionUID = 6000491631604727343L;

    public CustomerException(String message) {
        super(message);
    }
}

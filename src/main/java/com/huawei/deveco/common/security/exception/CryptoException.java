/*
 * Failure of a crypto kit: an illegal key or message, or an error while encrypting or decrypting.
 * Unchecked, because KeyManager and SigningConfigsPanel obtain kits in constructors and static
 * initialisers that declare no exception.
 */
package com.huawei.deveco.common.security.exception;

/**
 * crypto exception
 */
public class CryptoException extends RuntimeException {
    private static final long serialVersionUID = 3416574123187654321L;

    /**
     * constructor
     *
     * @param message error message
     */
    public CryptoException(final String message) {
        super(message);
    }

    /**
     * constructor
     *
     * @param message error message
     * @param cause   cause
     */
    public CryptoException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

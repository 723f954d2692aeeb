package com.huawei.ide.common.util;

import com.intellij.openapi.diagnostic.Logger;

/**
 * Shared log of the common helpers.
 */
public final class Log {
    private static final Logger LOG = Logger.getInstance("#com.huawei.ide.common");

    private Log() {
    }

    /**
     * Logs an information message.
     *
     * @param message message
     */
    public static void info(String message) {
        LOG.info(message);
    }

    /**
     * Logs an error message.
     *
     * @param message message
     */
    public static void error(String message) {
        LOG.warn(message);
    }
}

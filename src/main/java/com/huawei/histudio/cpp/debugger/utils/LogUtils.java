/*
 * Writes a message at info level, but only when the given logger has debug enabled.
 */
package com.huawei.histudio.cpp.debugger.utils;

import com.intellij.openapi.diagnostic.Logger;

public class LogUtils {
    public static void logDebug(String debugContent, Logger logger) {
        if (logger.isDebugEnabled()) {
            logger.info(debugContent);
        }
    }
}

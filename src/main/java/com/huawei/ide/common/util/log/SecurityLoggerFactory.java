/*
 * Wraps the SLF4J logger for the given class in a SecurityLogger.
 */
package com.huawei.ide.common.util.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityLoggerFactory {
    public static Logger getLogger(Class<?> clazz) {
        return new SecurityLogger(LoggerFactory.getLogger(clazz));
    }
}

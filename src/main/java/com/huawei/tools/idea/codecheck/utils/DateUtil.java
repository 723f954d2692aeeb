/*
 * Formats the current time as text in one of two fixed layouts: a readable date and time with
 * separators, or a 14-digit run with no separators.
 */
package com.huawei.tools.idea.codecheck.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String CONTINUOUS_PATTERN = "yyyyMMddHHmmss";
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own formatter from these
     * ThreadLocals instead of sharing one.
     */
    private static ThreadLocal<SimpleDateFormat> dfThreadLocal = ThreadLocal.withInitial(() -> new SimpleDateFormat(DEFAULT_PATTERN));
    private static ThreadLocal<SimpleDateFormat> continuousThreadLocal = ThreadLocal.withInitial(() -> new SimpleDateFormat(CONTINUOUS_PATTERN));


    private DateUtil() {
    }

    public static String getCurrentTime() {
        return getDateFormat().format(new Date());
    }


    public static String getCurrentContinuousTime() {
        return getContinuousDateFormat().format(new Date());
    }

    private static SimpleDateFormat getDateFormat() {
        return dfThreadLocal.get();
    }

    private static SimpleDateFormat getContinuousDateFormat() {
        return continuousThreadLocal.get();
    }
}

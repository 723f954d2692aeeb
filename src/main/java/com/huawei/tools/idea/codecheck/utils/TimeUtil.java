package com.huawei.tools.idea.codecheck.utils;

/**
 * Measures the time a code check takes.
 */
public class TimeUtil {
    private static final TimeUtil INSTANCE = new TimeUtil();

    private volatile long startTime = System.currentTimeMillis();

    private TimeUtil() {
    }

    public static TimeUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Start timing now.
     *
     * @return the start time in milliseconds
     */
    public long getStartTime() {
        startTime = System.currentTimeMillis();
        return startTime;
    }

    /**
     * Get the time since the last start.
     *
     * @return elapsed time, e.g. "1234 ms"
     */
    public String getElapsedTime() {
        return (System.currentTimeMillis() - startTime) + " ms";
    }
}

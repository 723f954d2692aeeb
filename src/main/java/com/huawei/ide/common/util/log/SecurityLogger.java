/*
 * Wraps another SLF4J Logger and passes every call on to it. Each parameter argument first goes
 * through securityLog, which cuts it to 200 characters plus an ellipsis and removes carriage
 * returns, line feeds and their percent-encoded forms. Level checks, message templates and
 * Throwable parameters are passed on unchanged. The static helpers stripCRLF and securityLog are
 * public and can be used on their own.
 */
package com.huawei.ide.common.util.log;

import org.slf4j.Logger;
import org.slf4j.Marker;

public class SecurityLogger implements Logger {
    /**
     * Each entry is used as a regular expression by replaceAll, so a new entry containing regex
     * metacharacters would need quoting.
     */
    private static final String[] CRLF_ARR = {"%0d", "\r", "%0a", "\n"};
    private static final int MAX_LOG = 200; // logged arguments longer than 200 characters are truncated
    /**
     * Receives all output. It is set once in the constructor and is not checked for null.
     */
    private Logger logger;

    public SecurityLogger(Logger logger) {
        this.logger = logger;
    }

    // Removes line breaks to prevent log injection
    public static String stripCRLF(String log) {
        // Null passes through unchanged, so callers can give it any argument value.
        if (log == null) {
            return null;
        }

        for (String crlf : CRLF_ARR) {
            // The contains check skips replaceAll when a pattern is absent. For example, "a\r\nb"
            // becomes "ab" and "x%0ay" becomes "xy".
            if (log.contains(crlf)) {
                log = log.replaceAll(crlf, "");
            }
        }
        return log;
    }

    // Before the log is printed, the argument is truncated and stripped of line breaks.
    public static Object securityLog(Object arg) {
        // A null argument stays null and is left for the delegate to format.
        if (arg == null) {
            return null;
        }
        // A Throwable is returned as it is, so a trailing exception argument still reaches the
        // delegate as an exception with its stack trace rather than as text.
        if (arg instanceof Throwable) {
            return arg;
        }
        // Get log string
        StringBuilder log = new StringBuilder(arg.toString());
        // Prevents the log from printing more than our maximum number of characters
        if (log.length() > MAX_LOG) {
            // For example, a 250-character value keeps its first 200 characters and gains "...",
            // for 203 in total.
            log.delete(MAX_LOG, log.length()).append("...");
        }
        // Strip line breaks
        return stripCRLF(log.toString());
    }

    /**
     * Builds a new array, so the caller's array is never modified. A null array throws
     * NullPointerException at args.length.
     */
    public static Object[] securityLog(Object... args) {
        Object[] logs = new Object[args.length];

        for (int i = 0; i < args.length; i++) {
            // Each element goes through the single-object overload, so Throwables inside the array
            // are also kept as they are.
            logs[i] = securityLog(args[i]);
        }
        return logs;
    }

    @Override
    public String getName() {
        return logger.getName();
    }

    @Override
    public boolean isTraceEnabled() {
        return logger.isTraceEnabled();
    }

    @Override
    public void trace(String message) {
        // Message-only calls pass the template through as given; only arguments are cleaned.
        logger.trace(message);
    }

    @Override
    public void trace(String message, Object arg) {
        logger.trace(message, securityLog(arg));
    }

    @Override
    public void trace(String message, Object arg, Object arg1) {
        logger.trace(message, securityLog(arg), securityLog(arg1));
    }

    @Override
    public void trace(String message, Object... args) {
        // Because args is an Object[], overload resolution picks the array version of securityLog,
        // and its new array becomes the delegate's varargs.
        logger.trace(message, securityLog(args));
    }

    @Override
    public void trace(String message, Throwable throwable) {
        // The Throwable is passed on untouched so the delegate prints its full stack trace.
        logger.trace(message, throwable);
    }

    @Override
    public boolean isTraceEnabled(Marker marker) {
        return logger.isTraceEnabled(marker);
    }

    @Override
    public void trace(Marker marker, String message) {
        // Marker variants follow the same rule: the marker and the message pass through, and only
        // arguments are cleaned.
        logger.trace(marker, message);

    }

    @Override
    public void trace(Marker marker, String message, Object arg) {
        logger.trace(marker, message, securityLog(arg));
    }

    @Override
    public void trace(Marker marker, String message, Object arg, Object arg1) {
        logger.trace(marker, message, securityLog(arg), securityLog(arg1));
    }

    @Override
    public void trace(Marker marker, String message, Object... args) {
        logger.trace(marker, message, securityLog(args));
    }

    @Override
    public void trace(Marker marker, String message, Throwable throwable) {
        logger.trace(marker, message, throwable);
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    @Override
    public void debug(String message) {
        logger.debug(message);
    }

    @Override
    public void debug(String message, Object arg) {
        // If arg is a Throwable it stays one, so the delegate still logs it as an exception.
        logger.debug(message, securityLog(arg));
    }

    @Override
    public void debug(String message, Object arg, Object arg1) {
        // The two arguments are cleaned independently, each with its own 200-character limit.
        logger.debug(message, securityLog(arg), securityLog(arg1));
    }

    @Override
    public void debug(String message, Object... args) {
        logger.debug(message, securityLog(args));
    }

    @Override
    public void debug(String message, Throwable throwable) {
        logger.debug(message, throwable);
    }

    public boolean isDebugEnabled(Marker marker) {
        return logger.isDebugEnabled(marker);
    }

    @Override
    public void debug(Marker marker, String message) {
        logger.debug(marker, message);
    }

    @Override
    public void debug(Marker marker, String message, Object arg) {
        logger.debug(marker, message, securityLog(arg));
    }

    @Override
    public void debug(Marker marker, String message, Object arg, Object arg1) {
        logger.debug(marker, message, securityLog(arg), securityLog(arg1));
    }

    @Override
    public void debug(Marker marker, String message, Object... args) {
        logger.debug(marker, message, securityLog(args));
    }

    @Override
    public void debug(Marker marker, String message, Throwable throwable) {
        logger.debug(marker, message, throwable);
    }

    @Override
    public boolean isInfoEnabled() {
        return logger.isInfoEnabled();
    }

    @Override
    public void info(String message) {
        logger.info(message);
    }

    @Override
    public void info(String message, Object arg) {
        // Info-level calls follow the same cleaning rules as trace and debug.
        logger.info(message, securityLog(arg));
    }

    @Override
    public void info(String message, Object arg, Object arg1) {
        logger.info(message, securityLog(arg), securityLog(arg1));
    }

    @Override
    public void info(String message, Object... args) {
        logger.info(message, securityLog(args));
    }

    @Override
    public void info(String message, Throwable throwable) {
        logger.info(message, throwable);
    }

    @Override
    public boolean isInfoEnabled(Marker marker) {
        return logger.isInfoEnabled(marker);
    }

    @Override
    public void info(Marker marker, String message) {
        logger.info(marker, message);
    }

    @Override
    public void info(Marker marker, String message, Object arg) {
        logger.info(marker, message, securityLog(arg));
    }

    @Override
    public void info(Marker marker, String message, Object arg, Object arg1) {
        logger.info(marker, message, securityLog(arg), securityLog(arg1));
    }

    @Override
    public void info(Marker marker, String message, Object... args) {
        logger.info(marker, message, securityLog(args));
    }

    @Override
    public void info(Marker marker, String message, Throwable throwable) {
        logger.info(marker, message, throwable);
    }

    @Override
    public boolean isWarnEnabled() {
        return logger.isWarnEnabled();
    }

    @Override
    public void warn(String message) {
        logger.warn(message);
    }

    @Override
    public void warn(String message, Object arg) {
        logger.warn(message, securityLog(arg));
    }

    @Override
    public void warn(String message, Object... args) {
        // The varargs form is declared before the two-argument form here, but overload resolution
        // still routes two plain arguments to the two-argument method.
        logger.warn(message, securityLog(args));
    }

    @Override
    public void warn(String message, Object arg, Object arg1) {
        logger.warn(message, securityLog(arg), securityLog(arg1));
    }

    @Override
    public void warn(String message, Throwable throwable) {
        // Throwables are never truncated or stripped, at any level.
        logger.warn(message, throwable);
    }

    @Override
    public boolean isWarnEnabled(Marker marker) {
        return logger.isWarnEnabled(marker);
    }

    @Override
    public void warn(Marker marker, String message) {
        logger.warn(marker, message);
    }

    @Override
    public void warn(Marker marker, String message, Object arg) {
        logger.warn(marker, message, securityLog(arg));
    }

    @Override
    public void warn(Marker marker, String message, Object arg, Object arg1) {
        logger.warn(marker, message, securityLog(arg), securityLog(arg1));
    }

    @Override
    public void warn(Marker marker, String message, Object... args) {
        logger.warn(marker, message, securityLog(args));
    }

    @Override
    public void warn(Marker marker, String message, Throwable throwable) {
        logger.warn(marker, message, throwable);
    }

    @Override
    public boolean isErrorEnabled() {
        return logger.isErrorEnabled();
    }

    @Override
    public void error(String message) {
        logger.error(message);
    }

    @Override
    public void error(String message, Object arg) {
        // Error-level arguments are cut and stripped exactly like those at lower levels.
        logger.error(message, securityLog(arg));
    }

    @Override
    public void error(String message, Object arg, Object arg1) {
        logger.error(message, securityLog(arg), securityLog(arg1));
    }

    @Override
    public void error(String message, Object... args) {
        logger.error(message, securityLog(args));
    }

    @Override
    public void error(String message, Throwable throwable) {
        logger.error(message, throwable);
    }

    @Override
    public boolean isErrorEnabled(Marker marker) {
        return logger.isErrorEnabled(marker);
    }

    @Override
    public void error(Marker marker, String message) {
        logger.error(marker, message);
    }

    @Override
    public void error(Marker marker, String message, Object arg) {
        logger.error(marker, message, securityLog(arg));
    }

    @Override
    public void error(Marker marker, String message, Object arg, Object arg1) {
        logger.error(marker, message, securityLog(arg), securityLog(arg1));
    }

    @Override
    public void error(Marker marker, String message, Object... args) {
        // The cleaned copy of the array is passed on, and the caller's array is left unchanged.
        logger.error(marker, message, securityLog(args));
    }

    @Override
    public void error(Marker marker, String message, Throwable throwable) {
        // The last overload, like every Throwable overload, passes the marker, the message and the
        // exception through unchanged.
        logger.error(marker, message, throwable);
    }
}

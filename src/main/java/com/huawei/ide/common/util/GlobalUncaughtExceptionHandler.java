/*
 * Turns an uncaught exception into a trace event. The throwable's stack trace is printed into an
 * in-memory UTF-8 buffer, stored in a JSON object under the key "stackTrace", and passed to
 * TraceUtils.trace under the event name "ideRunTimeException".
 */
package com.huawei.ide.common.util;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.huawei.ide.common.util.trace.TraceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;

/**
 * UncaughtExceptionHandler class
 */
public class GlobalUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final Logger logger = SecurityLoggerFactory.getLogger(GlobalUncaughtExceptionHandler.class);

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Naming the charset makes this PrintStream constructor declare
            // UnsupportedEncodingException, an IOException, which the catch below only logs.
            throwable.printStackTrace(new PrintStream(byteArrayOutputStream, false, StandardCharsets.UTF_8.name()));
        } catch (IOException ee) {
            logger.info(ee.getMessage());
        }

        try {
            byte[] buff = byteArrayOutputStream.toByteArray();
            // An empty buffer sends no trace event, so an empty JSON payload is never traced.
            if (buff.length > 0) {
                String msg = new String(buff, StandardCharsets.UTF_8.name());
                JSONObject jsonObject = new JSONObject();
                jsonObject.fluentPut("stackTrace", msg);
                TraceUtils.trace("ideRunTimeException", jsonObject.toString());
            }
        } catch (IOException e1) {
            logger.info(e1.getMessage());
        }
    }
}

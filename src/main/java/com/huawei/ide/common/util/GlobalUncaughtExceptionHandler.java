package com.huawei.ide.common.util;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.huawei.ide.common.util.trace.TraceUtils;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;

/**
 * UncaughtExceptionHandler class
 */
public class GlobalUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final Logger logger = SecurityLoggerFactory.getLogger(GlobalUncaughtExceptionHandler.class);

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        PipedInputStream pipedInputStream = new PipedInputStream(8192);
        PipedOutputStream pipedOutputStream = new PipedOutputStream();
        try {
            pipedInputStream.connect(pipedOutputStream);
            throwable.printStackTrace(new PrintStream(pipedOutputStream, false, StandardCharsets.UTF_8.name()));
        } catch (IOException ee) {
            logger.info(ee.getMessage());
        }

        try {
            int size = pipedInputStream.available();
            byte[] buff = new byte[size];
            if (pipedInputStream.read(buff, 0, size) > -1) {
                String msg = new String(buff, StandardCharsets.UTF_8.name());
                JSONObject jsonObject = new JSONObject();
                jsonObject.fluentPut("stackTrace", msg);
                TraceUtils.trace("ideRunTimeException", jsonObject.toString());
            }
        } catch (IOException e1) {
            logger.info(e1.getMessage());
        } finally {
            IOUtils.closeQuietly(pipedInputStream);
            IOUtils.closeQuietly(pipedOutputStream);
        }
    }
}

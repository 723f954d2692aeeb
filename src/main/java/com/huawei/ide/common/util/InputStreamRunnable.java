/*
 * Drains an input stream line by line on whichever thread runs it. For each line it logs a fixed
 * message tagged with type, not the line's text. Reading is capped at MAX_LENGTH bytes by a
 * BoundedInputStream and also by a running character count. The reader is closed when run
 * finishes. The expected use is to build it with the stream and its type, then call run once.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.LineIterator;
import org.apache.commons.io.input.BoundedInputStream;
import org.slf4j.Logger;

/**
 * InputStreamRunnable
 */
class InputStreamRunnable implements Runnable {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(InputStreamRunnable.class);

    /**
     * 10 * 1024 * 1024 = 10,485,760, used both as the byte bound on the stream and as the
     * character limit in run.
     */
    private static final long MAX_LENGTH = 10 * 1024 * 1024L;

    BufferedReader bReader = null;

    String type = null;

    /**
     * InputStreamRunnable
     *
     * @param is   input
     * @param type type
     */
    public InputStreamRunnable(InputStream is, String type) {
        try {
            BoundedInputStream boundedInput = new BoundedInputStream(is, MAX_LENGTH);
            // The bounded stream stops after MAX_LENGTH bytes even if the source keeps producing,
            // and the reader decodes UTF-8 with a 2048-character buffer.
            bReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(boundedInput),
                    StandardCharsets.UTF_8.name()), 2048);
            this.type = type;
        } catch (UnsupportedEncodingException exception) {
            LOG.error("Error to init InputStreamRunnable. message: " + exception.getMessage());
        }
    }

    /**
     * run
     */
    @Override
    public void run() {
        try {
            int total = 0;
            LineIterator lineIterator = new LineIterator(bReader);
            while (lineIterator.hasNext()) {
                String line = lineIterator.nextLine();
                if (line != null) {
                    total += line.length();
                }
                // total counts decoded characters without line terminators, not bytes; once it
                // passes the limit, run stops reading and only the finally block runs.
                if (total > MAX_LENGTH) {
                    LOG.error("Invalid app.");
                    return;
                }
                LOG.info("Error message line-" + type);
            }
        } finally {
            try {
                // Closing the reader also closes the streams it wraps, and this happens whether
                // the loop ends normally or returns early.
                bReader.close();
            } catch (IOException e) {
                LOG.error("Error to close BufferedReader. message: " + e.getMessage());
            }
        }
    }
}

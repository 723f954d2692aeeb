/*
 * Drains an input stream on its own thread, decoding it as UTF-8 line by line and forwarding
 * selected lines to a ConsolePrinter. The thread ends when the stream reaches end of input or a
 * read fails.
 */
package com.huawei.ide.jerry.util;

import com.huawei.dap.ConsolePrinter;
import com.intellij.openapi.diagnostic.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.text.Charsets;

/**
 * 输出流获取工具
 *
 */
public class StreamGobbler extends Thread {
    private static final Logger LOG = Logger.getInstance(StreamGobbler.class);

    private InputStream is;
    private ConsolePrinter printer;
    /**
     * When true, no line is forwarded and the stream is only consumed.
     */
    private boolean traceError;

    public StreamGobbler(InputStream is, ConsolePrinter printer, boolean traceError) {
        this.is = is;
        this.printer = printer;
        this.traceError = traceError;
    }

    @Override
    public void run() {
        try {
            // The try-with-resources block closes the reader, and the wrapped stream with it, once
            // reading stops.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(is, Charsets.UTF_8))) {
                String line;
                while ((line = br.readLine()) != null) {
                    String content = line.trim();
                    // Trimmed lines starting with "[Console" have "Console " removed and go to
                    // stdout, so "[Console INFO] ok" prints as "[INFO] ok".
                    if (!traceError && content.startsWith("[Console")) {
                        content = content.replaceAll("Console ", "");
                        printer.stdout(content);
                    }
                    // This check runs on the possibly rewritten text, so "[Console ERROR] x"
                    // becomes "[ERROR] x" and reaches both stdout and stderr. Lines matching
                    // neither prefix are discarded.
                    if (!traceError && content.startsWith("[ERROR")) {
                        printer.stderr(content);
                    }

                }
            }
        } catch (IOException e) {
            LOG.warn(e.toString());
        }
    }
}

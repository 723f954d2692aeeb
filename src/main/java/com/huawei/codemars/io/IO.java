/*
 * Two static helpers: one checks whether a URL can be opened, the other creates a buffered UTF-8
 * file writer.
 */
package com.huawei.codemars.io;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * IO 工具
 */
public class IO {
    private IO() {
    }

    /**
     * URL 是否能打开
     *
     * @param url URL
     * @return 能否打开
     */
    public static boolean verifyUrl(URL url) {
        // The stream is opened and closed without reading from it; any IOException means false.
        try (InputStream in = url.openStream()) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    public static Writer createWriter(String fileName) throws IOException {
        // FileOutputStream truncates an existing file. The caller owns the returned writer and
        // must close it.
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8));
    }
}

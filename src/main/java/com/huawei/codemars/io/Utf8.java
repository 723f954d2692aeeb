/*
 * Wraps input streams and files in UTF-8 readers instead of relying on the platform charset.
 */
package com.huawei.codemars.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 读取
 */
public class Utf8 {
    private Utf8() {
    }

    public static Reader reader(InputStream in) {
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    public static Reader fileReader(String fileName) throws FileNotFoundException {
        // Throws FileNotFoundException if the file cannot be opened. The reader owns the stream,
        // so closing the reader releases the file.
        return reader(new FileInputStream(fileName));
    }
}

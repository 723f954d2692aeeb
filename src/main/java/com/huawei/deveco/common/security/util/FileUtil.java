/*
 * Reads and writes whole files as byte arrays. Reads are sized from the file length and capped at
 * 10 MB, while writes create missing parent directories and replace the target's contents.
 */
package com.huawei.deveco.common.security.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Objects;

/**
 * file util
 */
public final class FileUtil {

    /**
     * One shared zero-length array, returned for every empty read.
     */
    private static final byte[] EMPTY_BYTE = new byte[0];

    private static final int KILOBYTE = 1024;
    private static final int MEGABYTE = 1024 * KILOBYTE;
    // 10M
    private static final int MAX_LOADING_SIZE = 10 * MEGABYTE;

    /**
     * read all bytes of the file
     *
     * @param file file to read
     * @return file bytes
     * @throws IOException throw if read failed
     */
    public static byte[] readFileBytes(final File file) throws IOException {
        Objects.requireNonNull(file, "file should not be null");
        // Directories and missing paths are rejected before any stream is opened.
        if (!file.isFile()) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH, "%s is not a file!", file.getName()));
        }
        byte[] bytes;
        try (final InputStream inputStream = new FileInputStream(file)) {
            // The file's length at this moment decides how many bytes are requested.
            bytes = readBytes(inputStream, (int)file.length());
        } catch (IllegalStateException e) {
            // Only the size limit's IllegalStateException is replaced, so that the message names
            // the file; IOExceptions pass through unchanged.
            throw new IllegalStateException(String.format(Locale.ENGLISH, "file %s is too big!", file.getName()));
        }
        return bytes;
    }

    /**
     * read specified bytes from inputStream
     *
     * @param inputStream to read data
     * @param length number of bytes to read
     * @return bytes read
     * @throws IOException throw if read failed
     */
    public static byte[] readBytes(final InputStream inputStream, final int length) throws IOException {
        Objects.requireNonNull(inputStream, "inputStream should not be null");
        // Checked before allocation, so an oversized request never creates the array; 10485760
        // bytes passes and 10485761 fails.
        if (length > MAX_LOADING_SIZE) {
            throw new IllegalStateException("length is too long!");
        }
        // empty data
        if (length <= 0) {
            // Zero or negative lengths return the shared empty array without reading.
            return EMPTY_BYTE;
        }

        final byte[] bytes = new byte[length];
        // A single read may return fewer bytes than requested, so offset advances until length
        // bytes are filled; at end of stream the loop stops and any unfilled tail stays zero.
        for (int read, offset = 0; offset < length; offset += read) {
            read = inputStream.read(bytes, offset, length - offset);
            if (read <= 0) {
                break;
            }
        }
        return bytes;
    }

    /**
     * write bytes to target file
     *
     * @param file   target file
     * @param bytes data will be save to the file
     * @throws IOException throw if write failed
     */
    public static void writeBytes(final File file, final byte[] bytes) throws IOException {
        Objects.requireNonNull(file, "file should not be null");
        Objects.requireNonNull(bytes, "bytes should not be null");

        // The parent must exist as a directory before FileOutputStream can create the file.
        createParentDirs(file);
        try (
            final OutputStream outputStream = new FileOutputStream(file)) {
            // The stream is opened without append, so an existing file is truncated and ends up
            // holding exactly these bytes.
            outputStream.write(bytes);
        }
    }

    private static void createParentDirs(final File file) throws IOException {
        final File parentDir = file.getParentFile();
        // A bare relative name such as "key" has no parent file and is rejected.
        if (parentDir == null) {
            throw new IOException("parent file is null");
        }
        if (parentDir.exists()) {
            if (parentDir.isDirectory()) {
                return;
            }
            // The parent path exists but is not a directory.
            throw new IOException("Invalid path!");
        }
        if (parentDir.mkdirs()) {
            return;
        }
        throw new IOException("create files failed!");
    }
}

package com.huawei.ide.download;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash of a file
 */
public final class FileHash {
    private static final int BUFFER_SIZE = 8192;

    private FileHash() {
    }

    /**
     * SHA-256 of a file
     *
     * @param path path of the file
     * @return the hash in lower case hex, null when there is no such file
     * @throws IOException              the file could not be read
     * @throws NoSuchAlgorithmException the runtime has no SHA-256
     */
    public static String getSha256ForTargetFile(String path) throws IOException, NoSuchAlgorithmException {
        Path file = Paths.get(path);
        if (!Files.isRegularFile(file)) {
            return null;
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = Files.newInputStream(file)) {
            int len = in.read(buffer);
            while (len != -1) {
                digest.update(buffer, 0, len);
                len = in.read(buffer);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

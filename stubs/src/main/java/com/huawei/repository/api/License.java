/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: the licence of a package. It counts as accepted when <sdk>/licenses/<id> holds the SHA-256 of its text; accepting it adds that line.
 */
package com.huawei.repository.api;

import com.huawei.repository.io.FileOp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class License {
    private final String id;
    private String value;

    public License(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Records the acceptance of this text: adds its SHA-256 to <sdk>/licenses/<id>. */
    public boolean setAccepted(File sdkRoot, FileOp fileOp) {
        if (value == null) {
            return false;
        }
        if (checkAccepted(sdkRoot, fileOp)) {
            return true;
        }
        File accepted = new File(new File(sdkRoot, "licenses"), id);
        try {
            Files.createDirectories(accepted.getParentFile().toPath());
            Files.write(accepted.toPath(), (sha256(value) + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean checkAccepted(File sdkRoot, FileOp fileOp) {
        File accepted = new File(new File(sdkRoot, "licenses"), id);
        if (value == null || !fileOp.exists(accepted)) {
            return false;
        }
        try {
            String hash = sha256(value);
            for (String line : Files.readAllLines(accepted.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().equalsIgnoreCase(hash)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

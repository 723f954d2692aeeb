package com.huawei.tools.idea.codecheck.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * File helpers of the code check.
 */
public class FileUtil {
    private FileUtil() {
    }

    /**
     * Read a file to a string (UTF-8).
     *
     * @param filePath file path
     * @return content of the file
     * @throws IOException when the file cannot be read
     */
    public static String readToString(String filePath) throws IOException {
        return new String(Files.readAllBytes(Paths.get(filePath)), StandardCharsets.UTF_8);
    }

    /**
     * Delete all files and folders inside a folder, keeping the folder.
     *
     * @param dir the folder
     * @throws IOException when a child cannot be deleted
     */
    public static void deleteChild(File dir) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!com.intellij.openapi.util.io.FileUtil.delete(child)) {
                throw new IOException("Cannot delete " + child.getPath());
            }
        }
    }
}

package com.huawei.common;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.CharUtils;

/**
 * Class for File Path Manipulation.
 */
public class PathManipulate {
    private static final Logger LOG = Logger.getInstance(PathManipulate.class);

    // Allow some special symbols in path: " ()./+-_:"
    private static final String PATH_WHITE_LIST = " ()./+-_:";

    /**
     * Remove file paths with wrong behavior,
     * meanwhile, remove "."s, change "\" to "/" and remove redundant "/"s of filePath
     *
     * @param filePath filePath
     * @return getPath
     */
    public static String getPath(String filePath) {
        if (filePath == null) {
            LOG.warn("filePath is null");
            return null;
        }
        // The path is canonicalized first, so the check below sees "/" separators and no "."
        // segments.
        String path = FileUtil.toCanonicalPath(filePath);
        // A path that fails the pattern is still returned canonicalized but unfiltered; only a
        // warning is logged.
        if (isSafePath(path)) {
            path = checkPath(path);
        } else {
            LOG.warn("Invalid file path: " + path);
        }
        return path;
    }

    private static boolean isSafePath(String path) {
        // The pattern allows an optional drive letter, then letters, digits, space, "+/()\\.-_".
        // Note that ":" is accepted only in the drive prefix.
        Pattern pattern = Pattern.compile("([a-zA-Z]:)?[+ /()\\\\.\\-_a-zA-Z0-9]*");
        Matcher matcher = pattern.matcher(path);
        return matcher.matches();
    }

    /**
     * Keeps only ASCII letters, digits and the whitelisted symbols of the path
     *
     * @param filePath file path need to check
     * @return path after check.
     */
    private static String checkPath(String filePath) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < filePath.length(); ++i) {
            // Every char not in the whitelist, including backslash, is dropped silently.
            if (!CharUtils.isAsciiAlphanumeric(filePath.charAt(i))) {
                for (int j = 0; j < PATH_WHITE_LIST.length(); ++j) {
                    if (filePath.charAt(i) == PATH_WHITE_LIST.charAt(j)) {
                        builder.append(PATH_WHITE_LIST.charAt(j));
                        break;
                    }
                }
            } else {
                builder.append(filePath.charAt(i));
            }
        }
        return builder.toString();
    }
}

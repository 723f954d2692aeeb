package com.huawei.ide.util;

import java.nio.file.Paths;

public class QjsPath {
    private static final String PREFIX = "file:///";

    private static String moduleRoot = "";

    private static String fixPath(String value) {
        return value.replace("\\", "/");
    }

    public static String getRelativePath(String path, String root) {
        if (path.startsWith(PREFIX)) {
            // keep the leading '/' of a Unix path (file:///tmp/x)
            path = path.substring(PREFIX.length() - (root.startsWith("/") ? 1 : 0));
        }
        String outputSuffix = "build/intermediates/res/debug/rich/assets/js/";
        // the root has no trailing separator, the suffix has one
        moduleRoot = root.substring(0, root.length() - outputSuffix.length() + 1);
        // Strip the root and the "default" directory that follows it
        String result = fixPath(path).substring((fixPath(root)).length() + "default".length() + 1);

        if (result.charAt(0) == '/') {
            result = result.substring(1);
        }
        return result;
    }

    public static String getBundlePath(String relativePath) {
        return Paths.get(moduleRoot, "build/intermediates/res/debug/rich/assets/js/", "default", relativePath).toString();
    }
}

package com.huawei.ide.util;

import java.nio.file.Paths;

public class QjsPath {
    private static final String PREFIX = "file:///";

    private static String moduleRoot = "";

    private static String fixPath(String value) {
        return value.replace("\\\\", "/");
    }

    public static String getRelativePath(String path, String root) {
        if (path.startsWith(PREFIX)) {
            path = path.substring(PREFIX.length());
        }
        String outputSuffix = "build/intermediates/res/debug/rich/assets/js/";
        moduleRoot = root.substring(0, root.length() - outputSuffix.length());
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

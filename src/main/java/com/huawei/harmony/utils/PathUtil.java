package com.huawei.harmony.utils;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Where the built HAPs are: a module's under its build folder (outputs/hap/debug), the whole project's
 * under <project>/build/outputs/hap/debug/<device type folder>.
 */
public final class PathUtil {
    private static final String HAP_DEBUG_DIR = "outputs/hap/debug";

    private PathUtil() {
    }

    /** The path of a module's HAP named in its hapInfo.json. */
    public static String getHapPath(String buildPath, String hapName) {
        return Paths.get(buildPath, HAP_DEBUG_DIR, hapName).toString();
    }

    /** The path of one of the project's HAPs for a device type. */
    public static String getProjHapPath(String projectPath, String pkgName, String hapName) {
        return Paths.get(projectPath, "build", HAP_DEBUG_DIR, pkgName, hapName).toString();
    }

    /** The names of the project's HAPs for a device type, sorted; none when the folder is missing. */
    public static String[] getAllHapName(String projectPath, String pkgName) {
        File dir = Paths.get(projectPath, "build", HAP_DEBUG_DIR, pkgName).toFile();
        String[] names = dir.list((folder, name) -> name.endsWith(".hap"));
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }
}

/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.configurations.PathEnvironmentVariableUtil
 * (not in Debian's 183 jars): finds an executable in the directories of the PATH variable.
 */
package com.intellij.execution.configurations;

import java.io.File;

public final class PathEnvironmentVariableUtil {
    private PathEnvironmentVariableUtil() {
    }

    /** The first file of that name in a PATH directory that can be executed, or null. */
    public static File findInPath(String fileBaseName) {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String directory : path.split(File.pathSeparator)) {
            if (directory.isEmpty()) {
                continue;
            }
            File file = new File(directory, fileBaseName);
            if (file.isFile() && file.canExecute()) {
                return file;
            }
        }
        return null;
    }
}

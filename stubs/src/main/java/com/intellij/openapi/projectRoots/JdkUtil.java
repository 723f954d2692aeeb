// Stand-in for the IntelliJ Platform's JdkUtil (com.intellij.openapi.projectRoots.JdkUtil), which Debian's 183 jars
// lack: whether a folder holds a JDK (a java launcher and the compiler or the class library beside it).
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public final class JdkUtil {
    private JdkUtil() {
    }

    public static boolean checkForJdk(@NotNull String homePath) {
        return checkForJdk(new File(homePath));
    }

    public static boolean checkForJdk(@NotNull File homePath) {
        File bin = new File(homePath, "bin");
        boolean hasJava = new File(bin, "java").isFile() || new File(bin, "java.exe").isFile();
        boolean hasCompiler = new File(bin, "javac").isFile() || new File(bin, "javac.exe").isFile();
        boolean hasLibrary = new File(homePath, "lib/modules").isFile() || new File(homePath, "jre/lib/rt.jar").isFile()
                || new File(homePath, "lib/rt.jar").isFile();
        return hasJava && (hasCompiler || hasLibrary);
    }
}

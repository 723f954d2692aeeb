// Stand-in for the IntelliJ Platform's JarFileSystem (com.intellij.openapi.vfs.JarFileSystem), which Debian's 183
// jars lack: the file system of jar/zip entries ("archive.jar!/entry"). It reads archives through Debian's
// CoreJarFileSystem.
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.impl.jar.CoreJarFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JarFileSystem extends CoreJarFileSystem {
    public static final String PROTOCOL = StandardFileSystems.JAR_PROTOCOL;
    public static final String JAR_SEPARATOR = "!/";

    private static final JarFileSystem INSTANCE = new JarFileSystem();

    public static JarFileSystem getInstance() {
        return INSTANCE;
    }

    /** The root of the archive at the given local path, or null when it is no readable archive. */
    @Nullable
    public VirtualFile findLocalVirtualFileByPath(@NotNull String path) {
        if (!new java.io.File(path).isFile()) {
            return null;
        }
        return findFileByPath(path + JAR_SEPARATOR);
    }
}

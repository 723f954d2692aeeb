// Stand-in for the IntelliJ Platform's JarHandler (com.intellij.openapi.vfs.impl.jar.JarHandler), which Debian's 183
// jars lack: the archive handler of a jar or zip file; Debian's ZipHandler reads the entries.
package com.intellij.openapi.vfs.impl.jar;

import com.intellij.openapi.vfs.impl.ZipHandler;
import org.jetbrains.annotations.NotNull;

public class JarHandler extends ZipHandler {
    public JarHandler(@NotNull String path) {
        super(path);
    }
}

/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.XSourcePosition (not in Debian's 183
 * jars): a place in a source file (0-based line and offset).
 */
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

public interface XSourcePosition {
    int getLine();

    int getOffset();

    VirtualFile getFile();
}

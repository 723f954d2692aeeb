/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.XSourcePositionImpl (not in Debian's
 * 183 jars): a source position of a file, line and offset.
 */
package com.intellij.xdebugger.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XSourcePosition;

import java.util.Objects;

public final class XSourcePositionImpl implements XSourcePosition {
    private final VirtualFile file;
    private final int line;
    private final int offset;

    private XSourcePositionImpl(VirtualFile file, int line, int offset) {
        this.file = file;
        this.line = line;
        this.offset = offset;
    }

    /** A position at a 0-based line; the offset is that of the line's start, or -1 when not known. */
    public static XSourcePositionImpl create(VirtualFile file, int line, int offset) {
        return file == null ? null : new XSourcePositionImpl(file, line, offset);
    }

    @Override
    public int getLine() {
        return line;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public VirtualFile getFile() {
        return file;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof XSourcePositionImpl && ((XSourcePositionImpl) other).file.equals(file)
            && ((XSourcePositionImpl) other).line == line;
    }

    @Override
    public int hashCode() {
        return Objects.hash(file, line);
    }

    @Override
    public String toString() {
        return file.getPath() + ":" + (line + 1);
    }
}

/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.Indent (not in Debian's 183 jars):
 * how far a block that starts a line is shifted, relative to the indent of its parent.
 */
package com.intellij.formatting;

public abstract class Indent {
    /** The kinds of indent; the formatter turns each into a number of columns with the code style's sizes. */
    public enum Type {
        /** No shift. */
        NONE,
        /** One indent step (the code style's indent size). */
        NORMAL,
        /** One continuation step (the code style's continuation indent size). */
        CONTINUATION,
        /** A fixed number of spaces. */
        SPACES
    }

    public abstract Type getType();

    public static Indent getNormalIndent() {
        return new IndentImpl(Type.NORMAL, false, 0, false, false);
    }

    public static Indent getNoneIndent() {
        return new IndentImpl(Type.NONE, false, 0, false, false);
    }

    /** No shift, counted from the first column rather than from the parent's indent. */
    public static Indent getAbsoluteNoneIndent() {
        return new IndentImpl(Type.NONE, true, 0, false, false);
    }

    public static Indent getContinuationIndent() {
        return new IndentImpl(Type.CONTINUATION, false, 0, false, false);
    }

    public static Indent getSpaceIndent(int spaces) {
        return new IndentImpl(Type.SPACES, false, spaces, false, false);
    }
}

/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.Wrap (not in Debian's 183 jars):
 * a line-break rule shared by the blocks that carry it.
 */
package com.intellij.formatting;

public class Wrap {
    private final WrapType type;
    private final boolean wrapFirstElement;

    protected Wrap(WrapType type, boolean wrapFirstElement) {
        this.type = type;
        this.wrapFirstElement = wrapFirstElement;
    }

    /**
     * @param wrapFirstElement whether the first block (in text order) that carries this wrap is wrapped too
     */
    public static Wrap createWrap(WrapType type, boolean wrapFirstElement) {
        return new Wrap(type, wrapFirstElement);
    }

    /** A wrap of a code style setting's number (see WrapType.byLegacyRepresentation). */
    public static Wrap createWrap(int type, boolean wrapFirstElement) {
        return new Wrap(WrapType.byLegacyRepresentation(type), wrapFirstElement);
    }

    public WrapType getType() {
        return type;
    }

    public boolean isWrapFirstElement() {
        return wrapFirstElement;
    }
}

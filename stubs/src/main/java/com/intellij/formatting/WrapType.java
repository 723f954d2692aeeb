/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.WrapType (not in Debian's 183 jars):
 * when a block with a Wrap moves to a new line.
 */
package com.intellij.formatting;

public enum WrapType {
    /** Always on a new line. */
    ALWAYS(2),
    /** On a new line when it would pass the right margin. */
    NORMAL(1),
    /** Never moved to a new line. */
    NONE(0),
    /** Like NORMAL: on a new line when it would pass the right margin. */
    CHOP_DOWN_IF_LONG(4);

    private final int legacyRepresentation;

    WrapType(int legacyRepresentation) {
        this.legacyRepresentation = legacyRepresentation;
    }

    /**
     * The wrap type of a code style setting's number: 0 does not wrap, 1 wraps as needed, 2 always wraps,
     * anything else chops down if long.
     */
    public static WrapType byLegacyRepresentation(int value) {
        for (WrapType type : values()) {
            if (type.legacyRepresentation == value) {
                return type;
            }
        }
        return CHOP_DOWN_IF_LONG;
    }
}

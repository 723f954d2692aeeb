/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.ChildAttributes (not in Debian's 183 jars):
 * the indent and alignment a block gives a child typed into it.
 */
package com.intellij.formatting;

import org.jetbrains.annotations.Nullable;

public class ChildAttributes {
    private final Indent childIndent;
    private final Alignment alignment;

    public ChildAttributes(@Nullable Indent childIndent, @Nullable Alignment alignment) {
        this.childIndent = childIndent;
        this.alignment = alignment;
    }

    @Nullable
    public Indent getChildIndent() {
        return childIndent;
    }

    @Nullable
    public Alignment getAlignment() {
        return alignment;
    }
}

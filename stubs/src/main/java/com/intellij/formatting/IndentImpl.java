/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.IndentImpl (not in Debian's 183 jars):
 * the one implementation of Indent.
 */
package com.intellij.formatting;

public class IndentImpl extends Indent {
    private final Type type;
    private final boolean absolute;
    private final int spaces;
    private final boolean relativeToDirectParent;
    private final boolean enforceIndentToChildren;

    /**
     * @param absolute counted from the first column instead of the parent's indent
     * @param spaces the number of spaces of a SPACES indent
     * @param relativeToDirectParent counted from the column where the direct parent starts
     * @param enforceIndentToChildren the children are shifted by this indent even when the block does not start a line
     */
    public IndentImpl(Type type, boolean absolute, int spaces, boolean relativeToDirectParent,
                      boolean enforceIndentToChildren) {
        this.type = type;
        this.absolute = absolute;
        this.spaces = spaces;
        this.relativeToDirectParent = relativeToDirectParent;
        this.enforceIndentToChildren = enforceIndentToChildren;
    }

    @Override
    public Type getType() {
        return type;
    }

    public boolean isAbsolute() {
        return absolute;
    }

    public int getSpaces() {
        return spaces;
    }

    public boolean isRelativeToDirectParent() {
        return relativeToDirectParent;
    }

    public boolean isEnforceIndentToChildren() {
        return enforceIndentToChildren;
    }

    @Override
    public String toString() {
        return type + (type == Type.SPACES ? "(" + spaces + ")" : "") + (absolute ? " absolute" : "");
    }
}

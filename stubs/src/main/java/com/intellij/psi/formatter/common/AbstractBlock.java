/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.formatter.common.AbstractBlock (not in Debian's 183 jars):
 * a formatter block over one AST node; subclasses build the child blocks once, on first request.
 */
package com.intellij.psi.formatter.common;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

public abstract class AbstractBlock implements Block {
    /** The child list of a block that has none. */
    public static final List<Block> EMPTY = Collections.emptyList();

    protected final ASTNode myNode;
    protected final Wrap myWrap;
    protected final Alignment myAlignment;
    private List<Block> subBlocks;

    protected AbstractBlock(@NotNull ASTNode node, @Nullable Wrap wrap, @Nullable Alignment alignment) {
        myNode = node;
        myWrap = wrap;
        myAlignment = alignment;
    }

    /** The child blocks, in text order. */
    protected abstract List<Block> buildChildren();

    @NotNull
    @Override
    public List<Block> getSubBlocks() {
        if (subBlocks == null) {
            List<Block> built = buildChildren();
            subBlocks = built == null ? EMPTY : built;
        }
        return subBlocks;
    }

    public ASTNode getNode() {
        return myNode;
    }

    @NotNull
    @Override
    public TextRange getTextRange() {
        return myNode.getTextRange();
    }

    @Nullable
    @Override
    public Wrap getWrap() {
        return myWrap;
    }

    @Nullable
    @Override
    public Indent getIndent() {
        return null;
    }

    @Nullable
    @Override
    public Alignment getAlignment() {
        return myAlignment;
    }

    /** The indent of a child typed into this block; null when not known. */
    @Nullable
    protected Indent getChildIndent() {
        return null;
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(int newChildIndex) {
        return new ChildAttributes(getChildIndent(), null);
    }

    @Override
    public String toString() {
        return myNode.getElementType() + " " + getTextRange();
    }
}

/*
 * Leaf block that HmlFormattingBlock puts in place of whitespace it must keep as typed (inside text
 * and tags): it has no children, asks for no spacing and no indent, so the formatter leaves its text
 * untouched.
 */
package com.huawei.ace.language.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.psi.formatter.common.AbstractBlock;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Read-only formatting block
 */
public class ReadOnlyBlock extends AbstractBlock {
    ReadOnlyBlock(@NotNull ASTNode node) {
        super(node, null, null);
    }

    @Override
    protected List<Block> buildChildren() {
        return EMPTY;
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
        return null;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }
}

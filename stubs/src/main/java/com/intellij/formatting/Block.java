/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.Block (not in Debian's 183 jars):
 * one node of the formatter's block tree, covering a text range, with the spacing, indent, wrap and
 * alignment the formatter applies to it.
 */
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface Block {
    @NotNull
    TextRange getTextRange();

    @NotNull
    List<Block> getSubBlocks();

    @Nullable
    Wrap getWrap();

    @Nullable
    Indent getIndent();

    @Nullable
    Alignment getAlignment();

    /** The spacing between two neighbouring sub-blocks of this block; null leaves the text between them as it is. */
    @Nullable
    Spacing getSpacing(@Nullable Block child1, @NotNull Block child2);

    /** Indent and alignment for a child inserted at the given index. */
    @NotNull
    ChildAttributes getChildAttributes(int newChildIndex);

    boolean isLeaf();
}

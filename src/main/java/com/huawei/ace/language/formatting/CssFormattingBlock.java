/*
 * Builds the formatter's block tree for CSS, with each block wrapping one AST node. buildChildren
 * creates one child block for each non-whitespace child node and hands down the same wrap and
 * spacing builder. The formatter then asks each block for its indent, wrap, child indent and
 * spacing. Indent, wrap and child indent are chosen from the node's element type, and for media
 * and keyframes block lists also from the parent's type. Spacing is left entirely to the shared
 * SpacingBuilder.
 */
package com.huawei.ace.language.formatting;

import com.huawei.ace.language.CssParserDefinition;
import com.huawei.ace.language.psi.CssTypes;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.SpacingBuilder;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CssFormattingBlock extends AbstractBlock {
    /**
     * Wrap handed down to every child block; the wrap this block reports comes from getWrap
     * instead.
     */
    private Wrap wrap;
    /**
     * One SpacingBuilder shared by the whole tree, created once by the model builder.
     */
    private SpacingBuilder spaceBuilder;

    CssFormattingBlock(@Nonnull ASTNode node, @Nullable Wrap wrap, @Nullable Alignment alignment,
                          SpacingBuilder spaceBuilder) {
        super(node, wrap, alignment);
        this.wrap = wrap;
        this.spaceBuilder = spaceBuilder;
    }

    @Override
    protected List<Block> buildChildren() {
        List<Block> blocks = new ArrayList<>();
        ASTNode child = getNode().getFirstChildNode();
        IElementType type = getNode().getElementType();
        for (; child != null; child = child.getTreeNext()) {
            // Whitespace nodes get no block; the gaps between blocks are settled by getSpacing
            // instead.
            if (FormatterUtil.containsWhiteSpacesOnly(child)) {
                continue;
            }

            Alignment align = null;
            // Each qualifying child gets its own new Alignment object, so these children are not
            // tied to one another's alignment. Under the style sheet node, every child qualifies.
            if ((child.getElementType() == CssTypes.RULE)
                    || child.getElementType() == CssTypes.IMPORT_ITEM
                    || type == CssTypes.STYLE_SHEET) {
                align = getDefaultAlignment();
            }

            blocks.add(new CssFormattingBlock(child, wrap, align, spaceBuilder));
        }
        return blocks;
    }

    @Nullable
    private static Alignment getDefaultAlignment() {
        return Alignment.createAlignment();
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @Nonnull Block child2) {
        // The first rule in the shared builder that matches this pair of children, within this
        // parent, decides the spacing.
        return spaceBuilder.getSpacing(this, child1, child2);
    }

    @Override
    public Indent getIndent() {
        IElementType elementType = getNode().getElementType();
        if (elementType == CssParserDefinition.FILE) {
            return Indent.getAbsoluteNoneIndent();
        }

        if (elementType == CssTypes.PROPERTY) {
            return Indent.getNormalIndent();
        }

        if (elementType == CssTypes.OPENING_BRACE || elementType == CssTypes.CLOSING_BRACE) {
            return Indent.getNoneIndent();
        }

        // A media or keyframes block list is indented one level only when it sits directly inside
        // its at-rule; the same list types elsewhere fall through to no indent.
        if (elementType == CssTypes.MEDIA_BLOCK_LIST && getNode().getTreeParent().getElementType() == CssTypes.MEDIA) {
            return Indent.getNormalIndent();
        }

        if (getNode().getTreeParent().getElementType() == CssTypes.KEY_FRAMES
                && elementType == CssTypes.KEY_FRAMES_BLOCK_LIST){
            return Indent.getNormalIndent();
        }

        return Indent.getNoneIndent();
    }

    @Override
    @Nullable
    public Wrap getWrap() {
        IElementType elementType = getNode().getElementType();
        // Only rules, properties, closing braces and keyframes block lists get an always-wrap, so
        // each starts on its own line. A new Wrap is created on every call.
        if (elementType != CssTypes.RULE && elementType != CssTypes.PROPERTY
                && elementType != CssTypes.CLOSING_BRACE && elementType != CssTypes.KEY_FRAMES_BLOCK_LIST) {
            return null;
        }
        return Wrap.createWrap(WrapType.ALWAYS, true);
    }

    @Override
    @Nullable
    protected Indent getChildIndent() {
        // Indent given to content added inside this block, such as a new line typed in a block
        // body; null leaves the choice to the formatter.
        IElementType elementType = getNode().getElementType();
        if (elementType == CssTypes.BLOCK) {
            return Indent.getNormalIndent();
        }

        if (elementType == CssTypes.DOT || elementType == CssParserDefinition.FILE) {
            return Indent.getAbsoluteNoneIndent();
        }

        if (elementType == CssTypes.MEDIA) {
            return Indent.getNormalIndent();
        }
        return null;
    }

    @Override
    public boolean isLeaf() {
        // Braces are leaves, so buildChildren is never called on them.
        IElementType elementType = getNode().getElementType();
        return elementType == CssTypes.OPENING_BRACE || elementType == CssTypes.CLOSING_BRACE;
    }
}

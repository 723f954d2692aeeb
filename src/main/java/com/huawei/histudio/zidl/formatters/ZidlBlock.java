/*
 * Builds the formatter's block tree for ZIDL source. Each ZidlBlock wraps one AST node and lazily
 * creates a child block for every non-whitespace child node, so the block tree mirrors the syntax
 * tree minus whitespace. Only method-declaration nodes are indented. No spacing rule is given
 * between any pair of children.
 */
package com.huawei.histudio.zidl.formatters;

import com.huawei.histudio.zidl.psi.impl.ZidlMethodDeclarationsImpl;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.formatter.common.AbstractBlock;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlBlock extends AbstractBlock {

    protected ZidlBlock(@NotNull ASTNode node,
                        @Nullable Wrap wrap,
                        @Nullable Alignment alignment){
        super(node,wrap,alignment);
    }

    @Override
    protected List<Block> buildChildren() {
        List<Block> blocks = new ArrayList<>();
        ASTNode child = myNode.getFirstChildNode();
        while (child != null) {
            // Whitespace nodes get no block of their own, because the formatter manages the gaps
            // between blocks itself.
            if (child.getElementType() != TokenType.WHITE_SPACE) {
                // Every child gets a freshly created alignment that no other block shares, so no
                // two blocks are aligned with each other, and a wrap of type NONE.
                Block childBlock = new ZidlBlock(child, Wrap.createWrap(WrapType.NONE, false), Alignment.createAlignment());
                blocks.add(childBlock);
            }
            child = child.getTreeNext();
        }
        return blocks;
    }

    @Override
    public Indent getIndent() {
        PsiElement element = getNode().getPsi();
        // The check is on the PSI implementation class, so only nodes whose PSI is
        // ZidlMethodDeclarationsImpl are shifted one normal indent relative to their parent.
        if (element instanceof ZidlMethodDeclarationsImpl) {
            return Indent.getNormalIndent();
        }else {
            return Indent.getNoneIndent();
        }
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
        // Null imposes no spacing constraint between any two children.
        return null;
    }

    @Override
    public boolean isLeaf() {
        // A node with no child nodes at all, such as a single token, is a leaf.
        return myNode.getFirstChildNode() == null;
    }
}

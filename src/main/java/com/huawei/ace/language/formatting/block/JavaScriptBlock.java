/*
 * Each block is given its indent by whoever creates it, and stores the code style settings that
 * travel from the model root down to every leaf. The block itself decides two things for its
 * children: the spacing between each pair of them, and the indent of a child typed on a new line.
 */
package com.huawei.ace.language.formatting.block;

import com.huawei.ace.language.formatting.JavaScriptSpacingProcessor;
import com.huawei.ace.language.psi.JavaScriptTypes;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.tree.TokenSet;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Formatter block of one JavaScript AST node. Its child blocks, with their wrap, alignment and indent, come from
 * SubBlockVisitor; the spacing between two children from JavaScriptSpacingProcessor.
 */
public class JavaScriptBlock extends AbstractBlock {
    /** Nodes whose new children (typed on an empty line inside them) are indented. */
    private static final TokenSet INDENTED_CONTAINERS = TokenSet.create(JavaScriptTypes.BLOCK_STATEMENT,
        JavaScriptTypes.CLASS_DECLARATION, JavaScriptTypes.CLASS_EXPRESSION, JavaScriptTypes.OBJECT_LITERAL,
        JavaScriptTypes.ARRAY_LITERAL, JavaScriptTypes.CASE_BLOCK, JavaScriptTypes.CASE_CLAUSE,
        JavaScriptTypes.DEFAULT_CLAUSE);

    /**
     * This value is set by the parent's SubBlockVisitor (or by the model builder for the root) and
     * is returned unchanged.
     */
    private final Indent myIndent;
    /**
     * The same settings object is handed to every SubBlockVisitor and every spacing processor
     * below this block.
     */
    private final CommonCodeStyleSettings mySettings;

    public JavaScriptBlock(@NotNull ASTNode node, @Nullable Alignment alignment, @Nullable Indent indent,
        @Nullable Wrap wrap, CommonCodeStyleSettings settings) {
        super(node, wrap, alignment);
        myIndent = indent;
        mySettings = settings;
    }

    @Override
    protected List<Block> buildChildren() {
        // A fresh visitor is made per call and collects the child blocks of myNode only.
        SubBlockVisitor visitor = new SubBlockVisitor(mySettings);
        visitor.visit(myNode);
        return visitor.getBlocks();
    }

    @Override
    public Indent getIndent() {
        return myIndent;
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
        // Spacing is computed only between two JavaScript blocks. For any other pair, null leaves
        // the choice to the formatter's default.
        if (!(child1 instanceof JavaScriptBlock) || !(child2 instanceof JavaScriptBlock)) {
            return null;
        }
        // A new processor is built for each pair, from the parent node and the two child nodes.
        return new JavaScriptSpacingProcessor(myNode, ((JavaScriptBlock) child1).getNode(),
            ((JavaScriptBlock) child2).getNode(), mySettings).getResult();
    }

    @NotNull
    @Override
    public ChildAttributes getChildAttributes(int newChildIndex) {
        // This is used when Enter is pressed inside this node. For example, a new line in an
        // object literal gets a normal indent, while one directly in an IF_PART gets none.
        Indent indent = INDENTED_CONTAINERS.contains(myNode.getElementType()) ? Indent.getNormalIndent()
            : Indent.getNoneIndent();
        return new ChildAttributes(indent, null);
    }

    @Override
    public boolean isLeaf() {
        // A block is a leaf exactly when its node has no child nodes, such as a single token.
        return myNode.getFirstChildNode() == null;
    }
}

/*
 * Builds fold regions for the plugin's CSS syntax tree by walking every AST node depth-first from
 * the root. Blocks and comments fold over their whole text. @media and @keyframes rules fold from
 * their first opening brace to the rule's end, so the at-rule's prelude stays visible. Nested
 * nodes are still visited after a parent adds its region, so inner blocks get their own folds
 * inside outer ones. Placeholder text is picked by the same element types, and no region starts
 * collapsed.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.CssTypes;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssCodeFoldingBuilder implements FoldingBuilder, DumbAware {

    @NotNull
    @Override
    public FoldingDescriptor[] buildFoldRegions(@NotNull final ASTNode node, @NotNull final Document document) {
        final List<FoldingDescriptor> descriptors = new ArrayList<>();

        // Results accumulate in this shared list through the recursion; a tree with no matching
        // nodes yields an empty array.
        collectDescriptorsRecursively(node, document, descriptors);

        return descriptors.toArray(FoldingDescriptor.EMPTY);
    }

    private static void collectDescriptorsRecursively(@NotNull final ASTNode node,
                                                      @NotNull final Document document,
                                                      @NotNull final List<FoldingDescriptor> descriptors) {
        final IElementType elementType = node.getElementType();

        if (elementType == CssTypes.BLOCK) {
            descriptors.add(new FoldingDescriptor(node, node.getTextRange()));
        }

        if (elementType == CssTypes.COMMENT) {
            descriptors.add(new FoldingDescriptor(node, node.getTextRange()));
        }

        // @media and @keyframes fold from their opening brace to the end of the rule
        if (elementType == CssTypes.MEDIA || elementType == CssTypes.KEY_FRAMES) {
            // Only direct children are searched, so a rule without its own opening-brace child
            // adds no fold.
            final ASTNode[] children = node.getChildren(TokenSet.create(CssTypes.OPENING_BRACE));
            if (children.length > 0) {
                final int startOffset = children[0].getStartOffset();
                // For "@media screen { a {} }" starting at offset 0, the brace is at 14 and the
                // rule ends at 22. The fold covers 14..22, and the line shows "@media screen
                // {...}".
                descriptors.add(new FoldingDescriptor(node, new TextRange(startOffset, node.getTextRange().getEndOffset())));
            }
        }

        // Passing null returns all children. Recursion continues even below nodes that already got
        // a fold, so nested blocks fold separately.
        Arrays.stream(node.getChildren(null))
                .forEach(childNode -> collectDescriptorsRecursively(childNode, document, descriptors));
    }

    @Nullable
    @Override
    public String getPlaceholderText(@NotNull final ASTNode node) {
        final IElementType elementType = node.getElementType();
        if (elementType == CssTypes.BLOCK
                || elementType == CssTypes.MEDIA
                || elementType == CssTypes.KEY_FRAMES) {
            return "{...}";
        }

        if (elementType == CssTypes.COMMENT) {
            return "/*...*/";
        }

        // Fallback for any other node type, although the builder above only creates regions for
        // the four types handled here.
        return "...";
    }

    @Override
    public boolean isCollapsedByDefault(@NotNull final ASTNode node) {
        return false;
    }
}

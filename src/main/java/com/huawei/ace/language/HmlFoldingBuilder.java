/*
 * Builds fold regions for HML markup by walking the whole AST on each call and adding one region
 * for every element, start tag and end tag node. Each such region folds to "{...}", and none
 * starts collapsed. DumbAware lets folding run while indexes are still being built.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.HmlTypes;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlFoldingBuilder implements FoldingBuilder, DumbAware {

    @NotNull
    @Override
    public FoldingDescriptor[] buildFoldRegions(@NotNull ASTNode node, @NotNull Document document) {
        List<FoldingDescriptor> descriptors = new ArrayList<>();
        // Starts at the root passed in; because the recursion also enters elements, an element
        // with both tags yields three overlapping regions: the whole element and each of its two
        // tags.
        collectDescriptorsRecursively(node, descriptors);
        return descriptors.toArray(FoldingDescriptor.EMPTY);
    }

    private static void collectDescriptorsRecursively(@NotNull final ASTNode node,
                                                      @NotNull final List<FoldingDescriptor> descriptors) {
        final IElementType elementType = node.getElementType();
        // There is no check on length or line count, so a tag that fits on one line also gets a
        // region.
        if (elementType == HmlTypes.ELEMENT || elementType == HmlTypes.START_TAG || elementType == HmlTypes.END_TAG) {
            descriptors.add(new FoldingDescriptor(node, node.getTextRange()));
        }
        // A null filter returns every child, leaves included; leaves match none of the types
        // above, so the recursion stops there.
        for (ASTNode child : node.getChildren(null)) {
            collectDescriptorsRecursively(child, descriptors);
        }
    }

    @Nullable
    @Override
    public String getPlaceholderText(@NotNull ASTNode node) {
        IElementType type = node.getElementType();
        if (type == HmlTypes.ELEMENT) {
            return "{...}";
        } else if (type == HmlTypes.START_TAG) {
            return "{...}";
        } else if (type == HmlTypes.END_TAG) {
            return "{...}";
        }
        // Fallback for node types that never get a region from collectDescriptorsRecursively.
        return "...";
    }

    @Override
    public boolean isCollapsedByDefault(@NotNull ASTNode node) {
        return false;
    }
}

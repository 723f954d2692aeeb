/*
 * Tree node for one class in the hierarchy views. update first refreshes the base presentation.
 * For class nodes it then adds the base marker to the root node's icon and rebuilds the displayed
 * text from the symbol's presentable name. It reports a change when that text differs from before,
 * and getIcon shows the class icon for class specifiers.
 */
package com.huawei.ideacpp.hierarchy;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.intellij.icons.AllIcons;
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.presentation.java.SymbolPresentationUtil;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 类型层次树中的节点描述符
 */
public class CPPTypeHierarchyNodeDescriptor extends HierarchyNodeDescriptor {


    protected CPPTypeHierarchyNodeDescriptor(@Nullable NodeDescriptor parentDescriptor, @NotNull CPPStructSpecifier element, boolean isBase) {
        super(element.getProject(), parentDescriptor, element, isBase);
    }

    @Override
    public boolean update() {
        boolean changes = super.update();
        // A vanished element marks the node invalid instead of updating it.
        if (getPsiElement() == null) {
            return invalidElement();
        }
        if (getPsiElement() instanceof CPPStructSpecifier) {
            CompositeAppearance oldText = myHighlightedText;
            // The marker is added only when the base update reported a change and this node is the
            // base.
            if (changes && myIsBase) {
                setIcon(getBaseMarkerIcon(getIcon()));
            }
            myHighlightedText = new CompositeAppearance();
            String presentationName = SymbolPresentationUtil.getSymbolPresentableText(getPsiElement());
            myHighlightedText.getEnding().addText(presentationName);
            // myName is kept equal to the newly displayed text.
            myName = myHighlightedText.getText();
            // Comparing.equal accepts a null old text on the first update, which then counts as a
            // change.
            changes |= !Comparing.equal(myHighlightedText, oldText);
        }
        return changes;
    }

    @Nullable
    @Override
    protected Icon getIcon(@NotNull PsiElement element) {
        return element instanceof CPPStructSpecifier ? AllIcons.Nodes.Class : super.getIcon(element);
    }
}

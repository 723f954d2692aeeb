/*
 * Leaf structure view entry for a single tag PSI element, shown by its source text with a fixed
 * icon and no children.
 */
package com.huawei.ace.language.structure;

import com.intellij.icons.AllIcons;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Collections;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlTagStructureViewTreeElement extends PsiTreeElementBase<PsiElement> {
    protected HmlTagStructureViewTreeElement(PsiElement psiElement) {
        super(psiElement);
    }

    @NotNull
    @Override
    public Collection<StructureViewTreeElement> getChildrenBase() {
        // Every tag entry is a leaf; nesting is shown only through the order of entries built by
        // the file-level tree element.
        return Collections.emptyList();
    }

    @Nullable
    @Override
    public String getPresentableText() {
        // The label is the tag element's full source text rather than a tag name.
        return getElement().getText();
    }

    @Override
    public Icon getIcon(boolean open) {
        // Every tag entry uses the same icon, whether it wraps a start tag or an end tag.
        return AllIcons.Xml.Css_class;
    }
}

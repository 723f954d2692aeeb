/*
 * Root of the CSS structure tree: it searches the file's PSI tree breadth-first for rule
 * statements and lists each statement's non-whitespace children as flat entries.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.language.psi.CssRuleStatement;
import com.huawei.ace.psi.CssFile;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CssStructureViewTreeElement extends PsiTreeElementBase<CssFile> {

    public CssStructureViewTreeElement(CssFile psiElement) {
        super(psiElement);
    }

    @Nonnull
    @Override
    public Collection<StructureViewTreeElement> getChildrenBase() {
        // The search goes breadth-first, so statements nearer the file root are listed before
        // deeper ones, and any subtree holding no rule statement is searched to its leaves.
        List<StructureViewTreeElement> treeElementList = new ArrayList<>();
        Queue<PsiElement> queue = new LinkedList<>();
        queue.addAll(Arrays.asList(this.getElement().getChildren()));
        while (!queue.isEmpty()) {
            PsiElement psiElement = queue.poll();
            // A matched statement is not searched further, so rule statements nested inside it
            // never become entries of their own.
            if (psiElement instanceof CssRuleStatement) {
                addChildren(treeElementList, psiElement);
            } else {
                queue.addAll(Arrays.asList(psiElement.getChildren()));
            }
        }
        return treeElementList;
    }

    /**
     * Adds one CssTreeElement per direct child of the statement, skipping whitespace nodes, so
     * comments or other tokens among the children also become entries.
     */
    private void addChildren(List<StructureViewTreeElement> treeElementList, PsiElement element) {
        PsiElement[] elements = element.getChildren();
        for (PsiElement child : elements) {
            if (child instanceof PsiWhiteSpace) {
                continue;
            }
            CssTreeElement newTreeElement = new CssTreeElement(child);
            treeElementList.add(newTreeElement);
        }
    }

    @Nullable
    @Override
    public String getPresentableText() {
        return this.getElement().getName();
    }
}

/*
 * PSI node for an array literal in the Hml tree. It wraps one parse-tree node, routes Hml visitors
 * to visitArrayLiteral, and gives access to the single element-list node that holds the literal's
 * contents.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlArrayLiteral;
import com.huawei.ace.language.psi.HmlElementList;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class HmlArrayLiteralImpl extends ASTWrapperPsiElement implements HmlArrayLiteral {
    public HmlArrayLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitArrayLiteral(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Hml visitors take the AST wrapper's generic accept path.
        if (visitor instanceof HmlVisitor) {
            this.accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @NotNull
    public HmlElementList getElementList() {
        // The element list is treated as mandatory: callers get a non-null result with no null
        // check, so the tree must always hold one element-list child under every array literal.
        return this.findNotNullChildByClass(HmlElementList.class);
    }
}

/*
 * Wraps a single-quoted string node as an AST-backed PSI element. It exposes the braced
 * expressions embedded directly inside the string and routes visitors to visitSingleString.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.HmlBracedExpression;
import com.huawei.ace.language.psi.HmlSingleString;
import com.huawei.ace.language.psi.HmlVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HmlSingleStringImpl extends ASTWrapperPsiElement implements HmlSingleString {
    public HmlSingleStringImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * The instanceof branch of the generic accept below calls this overload.
     */
    public void accept(@NotNull HmlVisitor visitor) {
        visitor.visitSingleString(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof HmlVisitor) {
            accept((HmlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<HmlBracedExpression> getBracedExpressionList() {
        // Returns only direct HmlBracedExpression children in tree order. A string with no braced
        // parts gives an empty list.
        @NotNull List<HmlBracedExpression> _result_ = PsiTreeUtil.getChildrenOfTypeAsList(this, HmlBracedExpression.class);
        return _result_;
    }

}

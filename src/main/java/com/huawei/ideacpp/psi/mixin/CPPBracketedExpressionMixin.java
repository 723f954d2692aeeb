/*
 * Gives a parenthesized expression the type of its first child. When the bracketed node wraps an
 * identifier and sits inside a call, it also returns a reference, so the wrapped name resolves as
 * the called function.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPBracketedExpression;
import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.references.CPPIdCallReference;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPBracketedExpressionMixin extends ASTWrapperPsiElement implements CPPBracketedExpression {
    public CPPBracketedExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public PsiReference getReference() {
        // Relies on the node having at least one child PSI element. A reference is made only for a
        // form like (f)(x), where the first child is an identifier and the parent is a call
        // expression; the false flag is passed to CPPIdCallReference as is.
        PsiElement calleeExpression = getChildren()[0];
        PsiElement callExpression = getParent();

        if (calleeExpression instanceof CPPIdExpression && callExpression instanceof CPPCallExpression) {
            return new CPPIdCallReference((CPPIdExpression) calleeExpression, (CPPCallExpression) callExpression, false);
        }

        return null;
    }

    @Nullable
    @Override
    public CPPType getType() {
        // The type passes through unchanged; it is null when the first child is not a C++ PSI
        // element.
        PsiElement expression = getChildren()[0];
        if (expression instanceof CPPPsiElement) {
            return ((CPPPsiElement) expression).getType();
        }
        return null;
    }
}

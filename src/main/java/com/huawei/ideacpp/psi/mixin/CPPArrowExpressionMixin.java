/*
 * Resolves a member access through "->" and derives its type from whatever that access resolves
 * to. getType reuses getReference, so the type is the declared type of the resolved declarator. It
 * is null when nothing resolves or when the target is not a declarator.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPArrowExpression;
import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.references.CPPArrowExpressionCallReference;
import com.huawei.ideacpp.psi.references.CPPArrowReference;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPArrowExpressionMixin extends ASTWrapperPsiElement implements CPPArrowExpression {
    public CPPArrowExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public PsiReference getReference() {
        // Only a node with exactly two PSI children gets a reference; any other child count yields
        // null, and getType then returns null as well.
        if (this.getChildren().length != 2) {
            return null;
        }
        final PsiElement parent = this.getParent();
        // When the access sits directly inside a call expression, that call is handed to a
        // call-aware reference; otherwise a plain arrow reference is used.
        if (parent instanceof CPPCallExpression) {
            return new CPPArrowExpressionCallReference(this, (CPPCallExpression) parent);
        }

        return new CPPArrowReference(this);
    }

    @Nullable
    @Override
    public CPPType getType() {
        // Nothing is cached, so every call builds and resolves a fresh reference.
        PsiReference reference = getReference();
        if (reference == null) {
            return null;
        }
        PsiElement maybeDeclarator = reference.resolve();
        if (maybeDeclarator instanceof Declarator) {
            return ((Declarator) maybeDeclarator).getTypeOfDeclarator();
        }
        return null;
    }
}

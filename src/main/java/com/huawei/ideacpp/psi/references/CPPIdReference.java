/*
 * Resolves a plain identifier expression by its name, spanning the whole element. A rename goes to
 * the expression.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unqualified-identifier
 */
public class CPPIdReference extends CPPUnqualifiedReference<CPPIdExpression> {
    public CPPIdReference(@NotNull CPPIdExpression element) {
        super(element, new TextRange(0, element.getTextLength()));
    }

    @Override
    @Nullable
    protected CPPName getCPPName() {
        // The name comes from the identifier expression, and it may be null.
        return myElement.getCPPName();
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
        // The identifier expression applies the new name, and its result is returned.
        return myElement.setName(newElementName);
    }
}

/*
 * Supplies the type reported for a throw expression.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPThrowExpression;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPThrowExpressionMixin extends ASTWrapperPsiElement implements CPPThrowExpression {

    public CPPThrowExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPType getType() {
        // The same builtin bool type is returned for every throw expression; the thrown operand is
        // not looked at, so the result never depends on it.
        return BuiltinType.BOOL;
    }
}

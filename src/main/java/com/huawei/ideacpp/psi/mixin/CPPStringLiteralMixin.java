/*
 * Gives every string literal the type pointer to char.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPStringLiteral;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPStringLiteralMixin extends ASTWrapperPsiElement implements
        CPPStringLiteral {

    public CPPStringLiteralMixin(@NotNull ASTNode astNode) {
        super(astNode);
    }

    @Nullable
    @Override
    public CPPType getType() {
        // A new PointerType is built on each call, and the literal's text is never read, so every
        // string literal gets this same pointer-to-char type.
        return new PointerType(BuiltinType.CHAR);
    }

}

/*
 * Types every character literal as plain char.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPCharConstant;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPCharConstantMixin extends ASTWrapperPsiElement implements CPPCharConstant {
    public CPPCharConstantMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * The literal's text is never inspected, so a prefixed literal such as L'a' also yields CHAR.
     */
    @Nullable
    @Override
    public CPPType getType() {
        // TODO implement wchar_t
        // TODO implement char16_t/char32_t
        return BuiltinType.CHAR;
    }

}

/*
 * Exposes the three literal forms a C++ integer constant node may hold, each looked up as a direct
 * child token of its own element type.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPIntegerConstant;
import com.huawei.ideacpp.psi.mixin.CPPIntegerConstantMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPIntegerConstantImpl extends CPPIntegerConstantMixin implements CPPIntegerConstant {

    public CPPIntegerConstantImpl(@NotNull ASTNode node) {
        super(node);
    }
    
    @Override
    public @Nullable
    PsiElement getDecimalConstant() {
        // findChildByType returns the first direct child with this token type, or null when the
        // constant was lexed as a hex or octal form instead.
        return this.findChildByType(CPPElementTypes.decimalConstantToken);
    }
    
    @Override
    public @Nullable
    PsiElement getHexConstant() {
        return this.findChildByType(CPPElementTypes.hexConstantToken);
    }
    
    @Override
    public @Nullable
    PsiElement getOctalConstant() {
        return this.findChildByType(CPPElementTypes.octalConstantToken);
    }
    
}

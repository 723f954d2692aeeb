/*
 * Works out the type of a this expression as a pointer to the struct whose member function body
 * contains it.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPThisExpression;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.huawei.ideacpp.psi.type.StructType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public abstract class CPPThisExpressionMixin extends ASTWrapperPsiElement implements CPPThisExpression {

    public CPPThisExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }
    
    @Override
    public CPPType getType() {
        // The nearest enclosing function-like definition is used, so a this inside a method of
        // struct S yields a pointer to S. Outside any such definition, or in one with no
        // containing struct, the type is null.
        FunctionishDefinition enclosing =
            PsiTreeUtil.getParentOfType(this, FunctionishDefinition.class);
        if (enclosing == null) return null;
        
        StructSpecifierLike enclosingStruct = enclosing.getContainingStruct();
        if (enclosingStruct == null) return null;

        return new PointerType(new StructType(enclosingStruct));
    }
}

/*
 * Gives a reinterpret_cast expression the target type named inside the cast.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPReinterpretCastExpression;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPReinterpretCastExpressionMixin extends ASTWrapperPsiElement
implements CPPReinterpretCastExpression {

    public CPPReinterpretCastExpressionMixin(@NotNull ASTNode astNode) {
        super(astNode);
    }

    @Nullable
    @Override
    public CPPType getType() {
        CPPTypeId typeId = getTypeId();
        if (typeId != null) {
            // The result is the type-id's type, whatever the cast operand's type is. Without a
            // type-id the method returns null.
            return typeId.getType();
        }
        return null;
    }

}

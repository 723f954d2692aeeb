/*
 * Computes the type named by a functional-style conversion such as int(x) or T(x). The type can
 * come from a builtin type, a named type or a decltype specifier, checked in that order. The first
 * one present decides the result, and the result is null when none is present.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPFunctionalConversionExpression;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPFunctionalConversionExpressionMixin extends ASTWrapperPsiElement
        implements CPPFunctionalConversionExpression {

    ///////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////

    public CPPFunctionalConversionExpressionMixin(@NotNull ASTNode node) {
        super(node);
    }

    ///////////////////////////////////////////////////////////////////////
    // Getters and setters
    ///////////////////////////////////////////////////////////////////////

    @Override
    @Nullable
    public CPPType getType() {
        // The builtin form is checked first, then the named type, then decltype. A builtin type is
        // converted from its syntax node, while the named and decltype forms supply their own
        // resolved type.
        CPPBuiltinType builtinType;
        if ((builtinType = this.getBuiltinType()) != null) {
            return BuiltinType.fromBuiltinType(builtinType);
        }
        CPPNamedType namedType;
        if ((namedType = this.getNamedType()) != null) {
            return namedType.getProvidedType();
        }
        CPPDecltypeSpecifier decltypeSpecifier;
        if ((decltypeSpecifier = this.getDecltypeSpecifier()) != null) {
            return decltypeSpecifier.getProvidedType();
        }
        return null;
    }

}

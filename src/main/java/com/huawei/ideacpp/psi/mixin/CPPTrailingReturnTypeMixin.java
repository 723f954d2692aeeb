/*
 * Computes the type written after the arrow of a trailing return type. getBaseType picks the base
 * type from the trailing specifier sequence. getProvidedType then wraps it in one pointer level
 * for each leading * operator of the abstract declarator.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPPointerAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPTrailingReturnType;
import com.huawei.ideacpp.psi.CPPTrailingTypeSpecifierSeq;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPTrailingReturnTypeMixin extends ASTWrapperPsiElement implements CPPTrailingReturnType {

    public CPPTrailingReturnTypeMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public final CPPType getProvidedType() {
        CPPType baseType = this.getBaseType();
        // Without a base type nothing can be built, so the declarator is not examined at all.
        if (baseType == null) return null;

        CPPAbstractDeclarator declarator = this.getAbstractDeclarator();
        if (declarator == null) return baseType;

        CPPPointerAbstractDeclarator pointerDeclarator = declarator.getPointerAbstractDeclarator();
        // Pointer declarators nest, one per operator, and the loop stops at the first operator
        // that is not *. So -> int ** gives a pointer to a pointer to int, while -> int & returns
        // the base int unchanged.
        while (pointerDeclarator != null && pointerDeclarator.getPointerOperator().getText().equals("*")) {
            baseType = new PointerType(baseType);
            pointerDeclarator = pointerDeclarator.getPointerAbstractDeclarator();
        }

        return baseType;
    }

    private @Nullable
    CPPType getBaseType() {
        CPPTrailingTypeSpecifierSeq trailingSeq = this.getTrailingTypeSpecifierSeq();
        if (trailingSeq == null) return null;

        List<CPPNamedType> namedTypes = trailingSeq.getNamedTypeList();
        // Checks run in the order named type, decltype, builtin. Only the first element of the
        // chosen list is used, except for builtins, whose whole list goes to fromTypeList.
        if (namedTypes.size() > 0) {
            return namedTypes.get(0).getProvidedType();
        }

        List<CPPDecltypeSpecifier> decltypes = trailingSeq.getDecltypeSpecifierList();
        if (decltypes.size() > 0) {
            return decltypes.get(0).getProvidedType();
        }

        List<CPPBuiltinType> builtinTypes = trailingSeq.getBuiltinTypeList();
        if (builtinTypes.size() > 0) {
            return BuiltinType.fromTypeList(builtinTypes);
        }

        // Null when the sequence holds none of the three specifier kinds.
        return null;
    }
}

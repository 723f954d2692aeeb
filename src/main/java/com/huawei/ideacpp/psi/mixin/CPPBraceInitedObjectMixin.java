/*
 * Resolves the type of a brace-initialized object from the type specifier child that the parser
 * attached. It checks a builtin type, then a named type, then a decltype specifier, then a
 * typename specifier, and returns the first one it finds.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPBraceInitedObject;
import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPBraceInitedObjectMixin extends ASTWrapperPsiElement implements CPPBraceInitedObject {
    public CPPBraceInitedObjectMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * The first non-null child wins, so if several were present the earlier check would decide.
     * Null means no specifier was found, so callers must handle an unknown type.
     */
    @Nullable
    @Override
    public CPPType getType() {
        CPPBuiltinType builtinType;
        builtinType = getBuiltinType();
        if (builtinType != null) return BuiltinType.fromBuiltinType(builtinType);

        CPPNamedType namedType;
        namedType = getNamedType();
        // A named type gives the type the name provides, not a type of the name element itself.
        if (namedType != null) return namedType.getProvidedType();

        CPPDecltypeSpecifier decltypeSpecifier;
        decltypeSpecifier = getDecltypeSpecifier();
        if (decltypeSpecifier != null) return decltypeSpecifier.getType();

        CPPTypenameSpecifier typenameSpecifier;
        typenameSpecifier = getTypenameSpecifier();
        if (typenameSpecifier != null) return typenameSpecifier.getType();

        return null;
    }
}

/*
 * Turns a type written by name into a reference and a type. getProvidedType resolves the type
 * through the CPPNamedTypeReference and falls back to an UnknownType built from the written name.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.query.TypeProvider;
import com.huawei.ideacpp.psi.references.CPPNamedTypeReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.UnknownType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPNamedTypeMixin extends ASTWrapperPsiElement implements CPPNamedType {
    public CPPNamedTypeMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPName getCPPName() {
        // A leading "::", as in ::std::string, is passed as a flag alongside the child parts of
        // the name.
        return CPPName.fromChildren(this.getChildren(), getText().startsWith("::"));
    }

    @Override
    public PsiReference getReference() {
        return new CPPNamedTypeReference(this);
    }

    @Override
    public final CPPType getProvidedType() {
        // When the reference yields no type, the name text is kept in an UnknownType; null comes
        // back only when there is no name either.
        CPPType type = TypeProvider.getTypeOfReference(getReference());
        if (type == null) {
            CPPName cppName = getCPPName();
            if (cppName != null)
                type = new UnknownType(cppName.toString());
        }
        return type;
    }
}

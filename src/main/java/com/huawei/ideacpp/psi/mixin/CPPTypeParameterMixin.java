/*
 * Describes a template type parameter as a symbol. Its kind is always TypeParameter, its name
 * comes from its identifier, and the type it declares is a GenericType that points back at the
 * parameter itself.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPTypeParameter;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.GenericType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPTypeParameterMixin extends ASTWrapperPsiElement implements CPPTypeParameter {

    public CPPTypeParameterMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public SymbolKind getSymbolKind() {
        return SymbolKind.TypeParameter;
    }

    @Override
    public CPPName getCPPName() {
        PsiElement ident = this.getIdent();
        // An unnamed parameter, as in template <class>, has no identifier, so the name is null.
        if (ident != null) {
            return CPPName.fromString(ident.getText());
        }

        return null;
    }

    @Nullable
    @Override
    /**
     * A type parameter is given a generic type that refers back to
     * this declaration.
     */
    public CPPType getTypeOfDeclarator() {
        return new GenericType(this);
    }
}

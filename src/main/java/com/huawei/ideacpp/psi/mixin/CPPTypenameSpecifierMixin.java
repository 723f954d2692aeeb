/*
 * Names, resolves and types a typename specifier. getReference builds a new
 * CPPTypenameSpecifierReference on each call. getProvidedType gets the type of whatever that
 * reference resolves to through TypeProvider. getCPPName supplies the written name, which is used
 * when nothing resolves.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.huawei.ideacpp.psi.query.TypeProvider;
import com.huawei.ideacpp.psi.references.CPPTypenameSpecifierReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.UnknownType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPTypenameSpecifierMixin extends ASTWrapperPsiElement
                                                implements CPPTypenameSpecifier {

    public CPPTypenameSpecifierMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable CPPName getCPPName() {
        // Whitespace children are left out, so token positions count only real tokens.
        final ASTNode[] tokens = this.getNode()
            .getChildren(TokenSet.andNot(TokenSet.ANY, TokenSet.WHITE_SPACE));
        // A scope token in second position marks a global name. In typename ::A::B the tokens
        // start with typename and then ::, so isGlobal is true; typename A::B gives false.
        final boolean isGlobal = tokens.length >= 2 &&
            tokens[1].getElementType() == CPPElementTypes.scopeToken;
        return CPPName.fromChildren(this.getChildren(), isGlobal);
    }

    @Override
    public PsiReference getReference() {
        return new CPPTypenameSpecifierReference(this);
    }

    @Override
    public final CPPType getProvidedType() {
        CPPType type = TypeProvider.getTypeOfReference(this.getReference());

        // if the reference does not resolve, fall back to an unknown type
        // carrying the written name
        if (type == null) {
            final CPPName name = this.getCPPName();
            if (name != null) {
                // The unknown type keeps the name's string form. If the name is null too, the
                // result stays null.
                type = new UnknownType(name.toString());
            }
        }

        return type;
    }
}

/*
 * Wraps a parsed tree node as an element on CPPNamespaceAliasDefinitionMixin. It gives access to
 * its first direct CPPIdentifier child and its first direct CPPQualifiedNamespaceSpecifier child.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPNamespaceAliasDefinition;
import com.huawei.ideacpp.psi.CPPQualifiedNamespaceSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPNamespaceAliasDefinitionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNamespaceAliasDefinitionImpl extends CPPNamespaceAliasDefinitionMixin implements CPPNamespaceAliasDefinition {
    public CPPNamespaceAliasDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public CPPIdentifier getIdentifier() {
        // The first direct identifier child is looked up and passed to the inherited notNullChild
        // before the cast, since this method is declared NotNull.
        CPPIdentifier cPPIdentifier = (CPPIdentifier) notNullChild(PsiTreeUtil.getChildOfType(this, CPPIdentifier.class));
        return cPPIdentifier;
    }

    @Override
    @Nullable
    public CPPQualifiedNamespaceSpecifier getQualifiedNamespaceSpecifier() {
        // Unlike getIdentifier, this returns null when the specifier child is missing, as the
        // Nullable annotation declares.
        return PsiTreeUtil.getChildOfType(this, CPPQualifiedNamespaceSpecifier.class);
    }
}

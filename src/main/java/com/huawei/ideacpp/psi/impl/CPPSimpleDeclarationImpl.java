/*
 * Exposes the parts of a simple declaration node: optional attributes, prefix, target specifier
 * and declarator list around a required declaration specifier sequence. Each getter scans only the
 * direct children for its own type. Any other behavior comes from the mixin superclass.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPDeclarationPrefix;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPTargetSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPSimpleDeclarationMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPSimpleDeclarationImpl extends CPPSimpleDeclarationMixin implements CPPSimpleDeclaration {
    public CPPSimpleDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
    }

    @Override
    @Nullable
    public CPPDeclarationPrefix getDeclarationPrefix() {
        return PsiTreeUtil.getChildOfType(this, CPPDeclarationPrefix.class);
    }

    @Override
    @NotNull
    public CPPDeclarationSpecifiers getDeclarationSpecifiers() {
        // Unlike its sibling getters this one is declared non-null: notNullChild treats a missing
        // declaration specifiers child as an error instead of handing null to callers.
        return notNullChild(PsiTreeUtil.getChildOfType(this, CPPDeclarationSpecifiers.class));
    }

    @Override
    @Nullable
    public CPPInitDeclaratorList getInitDeclaratorList() {
        // Null when the node has no direct declarator list child, so code that walks the declared
        // names must handle that case.
        return PsiTreeUtil.getChildOfType(this, CPPInitDeclaratorList.class);
    }

    @Override
    @Nullable
    public CPPTargetSpecifier getTargetSpecifier() {
        return PsiTreeUtil.getChildOfType(this, CPPTargetSpecifier.class);
    }

}

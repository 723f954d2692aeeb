/*
 * Gives access to the parts of a class-or-decltype node: an optional decltype specifier, plus
 * separate lists of the identifier children and the simple template id children, each kept in
 * document order.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPClassOrDecltype;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.mixin.CPPClassOrDecltypeMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPClassOrDecltypeImpl
        extends CPPClassOrDecltypeMixin
        implements CPPClassOrDecltype {

    public CPPClassOrDecltypeImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPDecltypeSpecifier getDecltypeSpecifier() {
        // Null when no direct child is a decltype specifier.
        return PsiTreeUtil.getChildOfType(this, CPPDecltypeSpecifier.class);
    }

    @NotNull
    @Override
    public List<CPPIdentifier> getIdentifierList() {
        // Collects every direct child of this type in order. When there are none, the result is an
        // empty list rather than null.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
    }

    @NotNull
    @Override
    public List<CPPSimpleTemplateId> getSimpleTemplateIdList() {
        // Template ids are kept in a separate list, so index positions here do not line up with
        // those in getIdentifierList.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleTemplateId.class);
    }
}

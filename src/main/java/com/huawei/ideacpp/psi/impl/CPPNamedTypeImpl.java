/*
 * Wraps a parsed tree node as an element on CPPNamedTypeMixin. It offers two independent queries,
 * and each lists the direct children of one class in tree order.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.mixin.CPPNamedTypeMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPNamedTypeImpl extends CPPNamedTypeMixin implements CPPNamedType {
    public CPPNamedTypeImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPIdentifier> getIdentifierList() {
        // Identifiers and template ids are gathered into separate lists, so neither list shows how
        // the two kinds interleave.
        List<CPPIdentifier> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
        return list;
    }

    @Override
    @NotNull
    public List<CPPSimpleTemplateId> getSimpleTemplateIdList() {
        // Returns an empty list when no template id is a direct child.
        List<CPPSimpleTemplateId> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleTemplateId.class);
        return list;
    }
}

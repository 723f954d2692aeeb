/*
 * Splits a simple template id node into its template name and its argument list, and treats both
 * as required children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.CPPTemplateArgumentList;
import com.huawei.ideacpp.psi.CPPTemplateName;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPSimpleTemplateIdImpl extends ASTWrapperPsiElement implements CPPSimpleTemplateId {
    public CPPSimpleTemplateIdImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public CPPTemplateArgumentList getTemplateArgumentList() {
        // Both getters go through notNullChild, so a missing part is treated as an error rather
        // than returned as null; for Foo<int> the name is Foo and the argument list covers int.
        return notNullChild(PsiTreeUtil.getChildOfType(this, CPPTemplateArgumentList.class));
    }

    @Override
    @NotNull
    public CPPTemplateName getTemplateName() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, CPPTemplateName.class));
    }

}

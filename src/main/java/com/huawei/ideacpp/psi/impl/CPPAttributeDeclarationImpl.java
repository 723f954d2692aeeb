/*
 * Wraps an attribute declaration node and exposes its single required attribute specifier
 * sequence.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeDeclaration;
import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPAttributeDeclarationImpl extends ASTWrapperPsiElement implements CPPAttributeDeclaration {
    public CPPAttributeDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        // Only a direct child is searched, and notNullChild covers the case where the parser
        // produced none, which backs the NotNull annotation.
        CPPAttributeSpecifierSeq child = (CPPAttributeSpecifierSeq) notNullChild(PsiTreeUtil.getChildOfType(this,
                CPPAttributeSpecifierSeq.class));
        return child;
    }
}

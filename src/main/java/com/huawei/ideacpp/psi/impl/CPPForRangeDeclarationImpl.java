/*
 * Wraps a range-for declaration node and returns its attribute sequence, declaration specifiers
 * and declarator children. Each is the first direct child that is an instance of the requested
 * interface. Only the specifiers getter insists on a result; the others return null when their
 * child is absent.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPForRangeDeclaration;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPForRangeDeclarationImpl extends ASTWrapperPsiElement implements
        CPPForRangeDeclaration {

    public CPPForRangeDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
    }

    @Override
    @NotNull
    public CPPDeclarationSpecifiers getDeclarationSpecifiers() {
        // notNullChild turns a missing specifiers child into an error instead of a null, so
        // callers may use the result without a check, but a node lacking that child fails on this
        // call.
        return notNullChild(
                PsiTreeUtil.getChildOfType(this, CPPDeclarationSpecifiers.class));
    }

    @Override
    @Nullable
    public CPPDirectDeclarator getDirectDeclarator() {
        // The direct and pointer declarator getters are independent lookups, and neither depends
        // on the other's result.
        return PsiTreeUtil.getChildOfType(this, CPPDirectDeclarator.class);
    }

    @Override
    @Nullable
    public CPPPointerDeclarator getPointerDeclarator() {
        return PsiTreeUtil.getChildOfType(this, CPPPointerDeclarator.class);
    }

}

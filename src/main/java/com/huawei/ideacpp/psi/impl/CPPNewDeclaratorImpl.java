/*
 * Wraps a parsed AST node as a PSI element and gives typed access to its one abstract-declarator
 * child.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPNewDeclarator;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPNewDeclaratorImpl extends ASTWrapperPsiElement implements CPPNewDeclarator {

    public CPPNewDeclaratorImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public CPPAbstractDeclarator getAbstractDeclarator() {
        // Searches only direct children and takes the first match; notNullChild checks that this
        // required child is present instead of quietly passing on null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, CPPAbstractDeclarator.class));
    }

}

/*
 * Derives the C++ name of a class-or-decltype element from all of its child PSI elements.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPClassOrDecltype;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPClassOrDecltypeMixin extends ASTWrapperPsiElement implements CPPClassOrDecltype, CPPNamedElement {

    public CPPClassOrDecltypeMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Delegates entirely to CPPName.fromElements, so the result, possibly null, is whatever that
     * gives for the children.
     */
    @Nullable
    @Override
    public CPPName getCPPName() {
        return CPPName.fromElements(getChildren());
    }
}

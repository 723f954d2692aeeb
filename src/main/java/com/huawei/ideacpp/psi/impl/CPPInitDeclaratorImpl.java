/*
 * Exposes the parts of an init-declarator node in the C++ syntax tree: its declarator forms, its
 * initializer forms and its macro arguments. The element can be built from a parsed AST node or
 * from a CPPInitDeclaratorStub with its element type. Shared behaviour comes from
 * CPPInitDeclaratorMixin.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitializerList;
import com.huawei.ideacpp.psi.CPPMacroArgument;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.huawei.ideacpp.psi.mixin.CPPInitDeclaratorMixin;
import com.huawei.ideacpp.psi.stub.CPPInitDeclaratorElementType;
import com.huawei.ideacpp.psi.stub.CPPInitDeclaratorStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPInitDeclaratorImpl extends CPPInitDeclaratorMixin implements CPPInitDeclarator {

    public CPPInitDeclaratorImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Builds the element from stub data and its element type; the getters below still read PSI
     * children, not stub fields.
     */
    public CPPInitDeclaratorImpl(CPPInitDeclaratorStub stub, CPPInitDeclaratorElementType type) {
        super(stub, type);
    }


    /**
     * Each single-child getter here returns the first direct child of its class, or null when none
     * is present, so several getters can return null together.
     */
    @Nullable
    @Override
    public CPPBracedInitList getBracedInitList() {
        return PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
    }

    @Nullable
    @Override
    public CPPDirectDeclarator getDirectDeclarator() {
        return PsiTreeUtil.getChildOfType(this, CPPDirectDeclarator.class);
    }

    @Nullable
    @Override
    public CPPExpression getExpression() {
        return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

    @Nullable
    @Override
    public CPPInitializerList getInitializerList() {
        return PsiTreeUtil.getChildOfType(this, CPPInitializerList.class);
    }

    /**
     * Returns the direct macro-argument children in source order, or an empty list rather than
     * null when there are none.
     */
    @NotNull
    @Override
    public List<CPPMacroArgument> getMacroArgumentList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPMacroArgument.class);
    }

    @Nullable
    @Override
    public CPPPointerDeclarator getPointerDeclarator() {
        return PsiTreeUtil.getChildOfType(this, CPPPointerDeclarator.class);
    }
}

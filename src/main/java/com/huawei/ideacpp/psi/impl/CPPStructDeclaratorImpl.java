/*
 * Models one declarator inside a struct member declaration, with accessors for its name, pointer
 * and direct declarator parts, attributes, an expression, a braced initializer and an octal
 * constant token. It can be built from a parsed node or from a stub, as the two constructors show.
 * Every accessor returns the first matching direct child or null, so callers must handle each part
 * being absent.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.mixin.CPPStructDeclaratorMixin;
import com.huawei.ideacpp.psi.stub.CPPStructDeclaratorElementType;
import com.huawei.ideacpp.psi.stub.CPPStructDeclaratorStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPStructDeclaratorImpl extends CPPStructDeclaratorMixin implements CPPStructDeclarator {

    public CPPStructDeclaratorImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Used when the element is created from a stored stub rather than a parsed node; the getters
     * below still read PSI children, not stub fields.
     */
    public CPPStructDeclaratorImpl(CPPStructDeclaratorStub stub, CPPStructDeclaratorElementType nodeType) {
        super(stub,nodeType);
    }

    @Override
    @Nullable
    public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
    }

    @Override
    @Nullable
    public CPPBracedInitList getBracedInitList() {
        return PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
    }

    @Override
    @Nullable
    public CPPDirectDeclarator getDirectDeclarator() {
        return PsiTreeUtil.getChildOfType(this, CPPDirectDeclarator.class);
    }

    @Override
    @Nullable
    public CPPExpression getExpression() {
        return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

    @Override
    @Nullable
    public CPPIdentifier getIdentifier() {
        return PsiTreeUtil.getChildOfType(this, CPPIdentifier.class);
    }

    @Override
    @Nullable
    public CPPPointerDeclarator getPointerDeclarator() {
        return PsiTreeUtil.getChildOfType(this, CPPPointerDeclarator.class);
    }

    @Override
    @Nullable
    public PsiElement getOctalConstant() {
        // The octal constant is a leaf token rather than a PSI element class, so it is found by
        // element type instead of by class.
        return findChildByType(CPPElementTypes.octalConstantToken);
    }

}

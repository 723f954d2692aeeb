/*
 * Mirrors the abstract array node's lookups for this node type: attributes, size expression and
 * qualifiers, each found among direct children on each call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPDirectDeclaratorArray;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPTypeQualifier;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDirectDeclaratorArrayImpl extends ASTWrapperPsiElement implements CPPDirectDeclaratorArray {

    public CPPDirectDeclaratorArrayImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
    }

    @Override
    @Nullable
    public CPPExpression getExpression() {
        // Null when the child is absent, so callers must handle a suffix with no CPPExpression
        // child.
        return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

    @Override
    @NotNull
    public List<CPPTypeQualifier> getTypeQualifierList() {
        List<CPPTypeQualifier> toReturn = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTypeQualifier.class);
		// The helper returns an empty list when nothing matches, so this guard fires only if it
		// returns null, failing fast rather than breaking the @NotNull contract.
		if (toReturn == null) {
			throw new IllegalStateException("@NotNull method com/huawei/ideacpp/psi/impl/CPPDirectDeclaratorArrayImpl.getTypeQualifierList must not return null");
		}
		return toReturn;
    }

}

/*
 * Exposes an enumerator's name and its optional value expression in the C++ PSI tree. An instance
 * is built either from a parsed AST node or from a stub and its element type, and both getters
 * search direct children only.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.mixin.CPPEnumeratorMixin;
import com.huawei.ideacpp.psi.stub.CPPEnumeratorElementType;
import com.huawei.ideacpp.psi.stub.CPPEnumeratorStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPEnumeratorImpl extends CPPEnumeratorMixin implements CPPEnumerator {

  public CPPEnumeratorImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public CPPEnumeratorImpl(final CPPEnumeratorStub stub, final CPPEnumeratorElementType elementType) {
    super(stub, elementType);
  }

  @Override
  @Nullable public CPPExpression getExpression() {
    // Null for an enumerator with no value expression among its direct children, such as a bare
    // `A` rather than `A = 1`.
    return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
  }

  @Override
  @NotNull public CPPIdentifier getIdentifier() {
    // notNullChild keeps the @NotNull contract by failing, rather than returning null, when no
    // identifier child exists.
    CPPIdentifier result = notNullChild(PsiTreeUtil.getChildOfType(this, CPPIdentifier.class));

    return result;
  }
}

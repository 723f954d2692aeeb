/*
 * PSI node for a capture element with optional identifier, expression and braced-initialiser
 * children, plus any macro arguments found directly under it.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPCapture;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPMacroArgument;
import com.huawei.ideacpp.psi.mixin.CPPCaptureMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPCaptureImpl extends CPPCaptureMixin implements CPPCapture {

  public CPPCaptureImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPBracedInitList getBracedInitList() {
    // Each single-child getter returns the first direct match, or null, so a capture that lacks
    // that part simply yields null.
    return PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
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
  @NotNull
  public List<CPPMacroArgument> getMacroArgumentList() {
    // Unlike the single getters, this collects every direct CPPMacroArgument child in source order
    // and returns an empty list when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPMacroArgument.class);
  }

}

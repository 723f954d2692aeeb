/*
 * Wraps a CPPMemberId node with one getter per kind of id it may contain: identifier, template id,
 * qualified id, operator function, literal operator, conversion function, destructor and
 * pseudo-destructor. Each getter returns the first direct child of its type or null. Callers learn
 * the form by testing which getters return non-null.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPConversionFunctionId;
import com.huawei.ideacpp.psi.CPPDestructorId;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPLiteralOperatorId;
import com.huawei.ideacpp.psi.CPPMemberId;
import com.huawei.ideacpp.psi.CPPOperatorFunctionId;
import com.huawei.ideacpp.psi.CPPPseudoDestructorName;
import com.huawei.ideacpp.psi.CPPQualifiedId;
import com.huawei.ideacpp.psi.CPPTemplateId;
import com.huawei.ideacpp.psi.mixin.CPPMemberIdMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPMemberIdImpl extends CPPMemberIdMixin implements CPPMemberId {
  public CPPMemberIdImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPConversionFunctionId getConversionFunctionId() {
    return PsiTreeUtil.getChildOfType(this, CPPConversionFunctionId.class);
  }

  @Override
  @Nullable
  public CPPDestructorId getDestructorId() {
    return PsiTreeUtil.getChildOfType(this, CPPDestructorId.class);
  }

  @Override
  @Nullable
  public CPPIdentifier getIdentifier() {
    // Returns null unless a CPPIdentifier is a direct child, so an identifier nested inside a
    // qualified or template id is not found here.
    return PsiTreeUtil.getChildOfType(this, CPPIdentifier.class);
  }

  @Override
  @Nullable
  public CPPLiteralOperatorId getLiteralOperatorId() {
    return PsiTreeUtil.getChildOfType(this, CPPLiteralOperatorId.class);
  }

  @Override
  @Nullable
  public CPPOperatorFunctionId getOperatorFunctionId() {
    return PsiTreeUtil.getChildOfType(this, CPPOperatorFunctionId.class);
  }

  @Override
  @Nullable
  public CPPPseudoDestructorName getPseudoDestructorName() {
    return PsiTreeUtil.getChildOfType(this, CPPPseudoDestructorName.class);
  }

  @Override
  @Nullable
  public CPPQualifiedId getQualifiedId() {
    return PsiTreeUtil.getChildOfType(this, CPPQualifiedId.class);
  }

  @Override
  @Nullable
  public CPPTemplateId getTemplateId() {
    // Each getter rescans the children, so repeated calls on a large node cost a linear walk each
    // time.
    return PsiTreeUtil.getChildOfType(this, CPPTemplateId.class);
  }
}

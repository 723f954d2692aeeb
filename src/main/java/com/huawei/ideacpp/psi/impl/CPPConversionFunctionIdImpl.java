/*
 * Presents the name of a C++ conversion function as a PSI element built from its declaration
 * specifiers and any pointer operators among its direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPConversionFunctionId;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPPointerOperator;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPConversionFunctionIdImpl extends ASTWrapperPsiElement implements CPPConversionFunctionId {

  public CPPConversionFunctionIdImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public CPPDeclarationSpecifiers getDeclarationSpecifiers() {
    // Unlike the nullable getters, the specifiers are treated as required: the lookup goes through
    // notNullChild, which the base class uses to report a missing child.
    CPPDeclarationSpecifiers res = notNullChild(PsiTreeUtil.getChildOfType(this, CPPDeclarationSpecifiers.class));
    return res;
  }

  @Override
  @NotNull
  public List<CPPPointerOperator> getPointerOperatorList() {
    // Pointer operators are optional; the result is an empty list when there are none and holds
    // several in source order when more than one is present.
    List<CPPPointerOperator> res = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPPointerOperator.class);
    return res;
  }

}

/*
 * PSI node for a brace-initialised object, giving typed access to its type part and to its braced
 * initialiser list. The type part may be a built-in, named, decltype or typename form, and each
 * form has its own nullable getter.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBraceInitedObject;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPBraceInitedObjectMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPBraceInitedObjectImpl extends CPPBraceInitedObjectMixin implements CPPBraceInitedObject {

  public CPPBraceInitedObjectImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPBracedInitList getBracedInitList() {
    // Each getter here returns the first direct child of its type, or null when there is none, so
    // callers find out which form is present by checking the getters for null.
    return PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
  }

  @Override
  @Nullable
  public CPPBuiltinType getBuiltinType() {
    return PsiTreeUtil.getChildOfType(this, CPPBuiltinType.class);
  }

  @Override
  @Nullable
  public CPPDecltypeSpecifier getDecltypeSpecifier() {
    return PsiTreeUtil.getChildOfType(this, CPPDecltypeSpecifier.class);
  }

  @Override
  @Nullable
  public CPPNamedType getNamedType() {
    // Only immediate children are examined, so a named type nested inside another child node is
    // not found by this lookup.
    return PsiTreeUtil.getChildOfType(this, CPPNamedType.class);
  }

  @Override
  @Nullable
  public CPPTypenameSpecifier getTypenameSpecifier() {
    return PsiTreeUtil.getChildOfType(this, CPPTypenameSpecifier.class);
  }

}

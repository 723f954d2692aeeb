/*
 * Gives typed access to the parts of a base specifier, each found as the first direct child of its
 * type. These are an optional access specifier, an optional attribute specifier sequence and a
 * required class-or-decltype child. Further behaviour comes from CPPBaseSpecifierMixin, which this
 * class extends.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAccessSpecifier;
import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBaseSpecifier;
import com.huawei.ideacpp.psi.CPPClassOrDecltype;
import com.huawei.ideacpp.psi.mixin.CPPBaseSpecifierMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPBaseSpecifierImpl extends CPPBaseSpecifierMixin implements CPPBaseSpecifier {

  public CPPBaseSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @Nullable
  public CPPAccessSpecifier getAccessSpecifier() {
    // Null when no access specifier child was parsed.
    return PsiTreeUtil.getChildOfType(this, CPPAccessSpecifier.class);
  }

  @Override
  @Nullable
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
    // Null when the base specifier carries no attributes.
    return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
  }

  @Override
  @NotNull
  public CPPClassOrDecltype getClassOrDecltype() {
    // Passed through notNullChild to back the @NotNull declaration, so callers need no null check
    // for this required part.
    return notNullChild(PsiTreeUtil.getChildOfType(this, CPPClassOrDecltype.class));
  }
}

/*
 * Exposes the parts of an enum specifier that can be backed either by a parsed AST node or by an
 * index stub, matching its two constructors. The enumerator list is read through stub children, so
 * it is available without the full tree. The other getters read direct AST children and return the
 * first match or null for single parts, and a list in source order for repeatable ones.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPEnumBase;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.mixin.CPPEnumSpecifierMixin;
import com.huawei.ideacpp.psi.stub.CPPEnumSpecifierElementType;
import com.huawei.ideacpp.psi.stub.CPPEnumSpecifierStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPEnumSpecifierImpl extends CPPEnumSpecifierMixin implements CPPEnumSpecifier {

  public CPPEnumSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Used when the element is created from an index stub; in that case there is no AST until
   * something asks for it.
   */
  public CPPEnumSpecifierImpl(CPPEnumSpecifierStub stub, CPPEnumSpecifierElementType type) {
    super(stub, type);
  }

  @Override
  @Nullable
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
    return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
  }

  @Override
  @Nullable
  public CPPEnumBase getEnumBase() {
    return PsiTreeUtil.getChildOfType(this, CPPEnumBase.class);
  }

  @Override
  @NotNull
  public List<CPPEnumerator> getEnumeratorList() {
    // Uses the stub's children when a stub is present and falls back to AST children otherwise, so
    // enumerators can be listed without parsing the file.
    return PsiTreeUtil.getStubChildrenOfTypeAsList(this, CPPEnumerator.class);
  }

  @Override
  @NotNull
  public List<CPPIdentifier> getIdentifierList() {
    List<CPPIdentifier> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
    // Unlike the enumerator list, this reads AST children, which on a stub-backed instance means
    // the tree has to be loaded first.
    return list;
  }

  @Override
  @NotNull
  public List<CPPSimpleTemplateId> getSimpleTemplateIdList() {
    List<CPPSimpleTemplateId> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleTemplateId.class);
    return list;
  }

}

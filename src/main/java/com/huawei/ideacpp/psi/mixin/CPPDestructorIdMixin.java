/*
 * Represents a destructor name such as ~Foo as a named element, so it can report and rename its
 * class-name part.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPDestructorId;
import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPDestructorIdMixin extends ASTWrapperPsiElement implements CPPDestructorId, CPPNamedElement, PsiNamedElement {
  public CPPDestructorIdMixin(@NotNull ASTNode node) {super(node);}

  @Nullable
  @Override
  public CPPName getCPPName() {
    return CPPName.fromElements(new PsiElement[]{this});
  }

  @Override
  public String getName() {
    // Drops the first character of the text, the tilde, so ~Foo yields Foo; this relies on the
    // text starting with that character.
    return getText().substring(1);
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // A leading tilde is stripped so that both Foo and ~Foo reach the factory as Foo, and the
    // whole id element is then replaced with a newly built one.
    if(name.startsWith("~"))
      name = name.substring(1);
    return replace(CPPElementFactory.createDestructorId(this, name));
  }
}

/*
 * Stub-backed PSI element for an enum specifier that acts as a named, navigable symbol of kind
 * Enum. Name and namespace are read from the stub when one is attached and otherwise computed from
 * the AST, so indexed lookups need not parse the file. The element declares exactly one symbol,
 * itself, into the current scope. It cannot be renamed, and deleting it removes the whole
 * declaration that contains it.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.stub.CPPEnumSpecifierElementType;
import com.huawei.ideacpp.psi.stub.CPPEnumSpecifierStub;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPEnumSpecifierMixin extends StubBasedPsiElementBase<CPPEnumSpecifierStub> implements CPPEnumSpecifier, CPPNamedElement, CurrentScopeSymbolDeclarator, SymbolicElement {
  public CPPEnumSpecifierMixin(@NotNull ASTNode node) {super(node);}
  /**
   * Used when the element is rebuilt from its stored stub rather than from a parsed node.
   */
  public CPPEnumSpecifierMixin(CPPEnumSpecifierStub stub, CPPEnumSpecifierElementType typeElementType ) {
    super(stub, typeElementType);
  }

  /** For debugging: */
  @Override
  public String toString() {
    return getClass().getSimpleName()+"("+getNode().getElementType().toString()+")";
  }

  @NotNull
  @Override
  public List<ISymbol> getDeclaringSymbols() {
    // Exactly one symbol, wrapping this enum, is declared; this method adds no enumerators.
    return Symbol.singletonSymbols(new Symbol(this));
  }

  @Override
  public boolean isFlat() {
    return true;
  }

  @Override
  public CPPName getCPPName() {
    CPPEnumSpecifierStub stub = getStub();
    if(stub != null)
      return stub.getCPPName();

    // Without a stub, each identifier child contributes its own name, and the parts are joined
    // with CPPName.concatAll in source order. An anonymous enum has no identifiers and gets a null
    // name, which getName turns into an empty string.
    List<CPPIdentifier> identifiers = getIdentifierList();
    if(identifiers.size() == 0)
      return null;
    else
      return CPPName.concatAll(ContainerUtil.map2Array(identifiers, CPPName.class, identifier -> ((CPPNamedElement)identifier).getCPPName()));
  }

  @Override
  public String getName() {
    CPPName name = getCPPName();
    return name == null ? "" : name.getSimpleName();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Renaming is refused outright with an exception.
    throw new IncorrectOperationException();
  }

  @NotNull
  @Override
  public CPPRootName getNamespace() {
    CPPEnumSpecifierStub stub = getStub();
    return stub != null ? stub.getNamespace() : CPPEnumSpecifier.super.getNamespace();
  }

  @NotNull
  @Override
  public SymbolKind getSymbolKind() {
    return SymbolKind.Enum;
  }

  @Override
  public int getTextOffset() {
    // Points the offset at the first identifier child, so navigation lands on the enum's name
    // instead of the enum keyword; anonymous enums fall back to the default offset.
    ASTNode firstIdent = getNode().findChildByType(CPPElementTypes.identifierType);
    if(firstIdent != null)
      return firstIdent.getStartOffset();
    else
      return super.getTextOffset();
  }

  @Override
  public ItemPresentation getPresentation() {
    return new ItemPresentation() {
      @Nullable
      @Override
      public String getPresentableText() {
        CPPName name = getCPPName();
        return name == null ? "" : name.getSimpleName();
      }

      @Nullable
      @Override
      public String getLocationString() {
        // The location shows the simple name of the enclosing namespace, taken from the stub when
        // one is available.
        return getNamespace().getSimpleName();
      }

      @Nullable
      @Override
      public Icon getIcon(boolean unused) {
        return CPPIcons.cIcon;
      }
    };
  }

  @Override
  public void delete() throws IncorrectOperationException {
    // The nearest enclosing simple or struct declaration is removed from its parent node as a
    // whole, so any variables declared alongside the enum go too; with no such ancestor nothing is
    // deleted.
    CPPPsiElement deleteDeclaration = (CPPPsiElement)PsiTreeUtil.getParentOfType(this, CPPSimpleDeclaration.class, CPPStructDeclaration.class);
    if(deleteDeclaration != null) {
      ASTNode declNode = deleteDeclaration.getNode();
      ASTNode node = deleteDeclaration.getParent().getNode();
      node.removeChild(declNode);
    }
  }
}

/*
 * Declares the PSI view of a C++ function definition: optional attribute, prefix and specifier
 * parts, a required function declarator, an optional body, and lists of member initializers and
 * catch handlers. It extends StubBasedPsiElement with its own stub type, so instances can be
 * backed by an index stub, and it also serves as a named, navigatable symbol, a scope and a
 * declarator.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.Declarator;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.stub.CPPFunctionDefinitionStub;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.Scope;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPFunctionDefinition extends CPPPsiElement, Declarator, FunctionishDefinition, CPPNamedElement, CurrentScopeSymbolDeclarator, Scope, SymbolicElement, NavigatablePsiElement, PsiNamedElement, StubBasedPsiElement<CPPFunctionDefinitionStub> {
  @Nullable
  public CPPAttributeSpecifierSeq getAttributeSpecifierSeq();
  @NotNull
  public List<CPPCatchHandler> getCatchHandlerList();
  /**
   * Overridden with a nullable result, unlike the not-null override on the lambda expression, so
   * code holding a function definition must check the body for null.
   */
  @Override
  @Nullable
  public CPPCompoundStatement getCompoundStatement();
  @Nullable
  public CPPDeclarationList getDeclarationList();
  @Nullable
  public CPPDeclarationPrefix getDeclarationPrefix();
  @Nullable
  public CPPDeclarationSpecifiers getDeclarationSpecifiers();
  /**
   * The only single-valued getter here declared not-null, so callers may use the declarator
   * without a null check.
   */
  @NotNull
  public CPPFunctionDeclarator getFunctionDeclarator();
  @NotNull
  public List<CPPMemInitializer> getMemInitializerList();
  @Nullable
  public CPPTargetSpecifier getTargetSpecifier();
}

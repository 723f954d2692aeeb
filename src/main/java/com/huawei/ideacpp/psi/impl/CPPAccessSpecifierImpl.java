/*
 * Wraps an AST node as the access specifier element. All behaviour comes from
 * CPPAccessSpecifierMixin; the class adds only its constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAccessSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPAccessSpecifierMixin;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPAccessSpecifierImpl extends CPPAccessSpecifierMixin implements CPPAccessSpecifier {

  public CPPAccessSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

}

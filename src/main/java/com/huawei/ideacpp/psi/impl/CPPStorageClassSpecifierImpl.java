/*
 * Wraps an AST node as the storage class specifier element. All behaviour comes from
 * CPPStorageClassSpecifierMixin, and the class itself adds only the constructor.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPStorageClassSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPStorageClassSpecifierMixin;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class CPPStorageClassSpecifierImpl extends CPPStorageClassSpecifierMixin implements CPPStorageClassSpecifier {

  public CPPStorageClassSpecifierImpl(@NotNull ASTNode node) {
    super(node);
  }

}

/*
 * Abstract base wrapping an AST node for elements implementing CssIdNameElement; CssIdSelectorImpl
 * extends it and supplies visiting and naming.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssIdNameElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class CssIdNameElementImpl extends ASTWrapperPsiElement implements CssIdNameElement {
    public CssIdNameElementImpl(@NotNull ASTNode node) {
        super(node);
    }
}

/*
 * Abstract base wrapping an AST node for elements implementing CssClassNameElement;
 * CssClassSelectorImpl extends it and supplies visiting and naming.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssClassNameElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class CssClassNameElementImpl extends ASTWrapperPsiElement implements CssClassNameElement {
    public CssClassNameElementImpl(@NotNull ASTNode node) {
        super(node);
    }
}

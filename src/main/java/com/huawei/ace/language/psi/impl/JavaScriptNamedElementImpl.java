/*
 * Abstract base that lets element classes for named elements share the AST-wrapping behaviour of
 * ASTWrapperPsiElement.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptNamedElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class JavaScriptNamedElementImpl extends ASTWrapperPsiElement implements JavaScriptNamedElement {

    /**
     * Holds the AST node through the superclass, and subclasses must pass their node here.
     */
    public JavaScriptNamedElementImpl(@NotNull ASTNode node) {
        super(node);
    }
}

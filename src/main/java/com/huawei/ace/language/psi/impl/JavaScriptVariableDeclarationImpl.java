/*
 * Wraps one variable declaration node. It gives access to an optional array or object
 * destructuring pattern and an optional initializer, each looked up among the node's direct
 * children. Visitors are dispatched by type as in the expression wrappers.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptDestructuringArray;
import com.huawei.ace.language.psi.JavaScriptDestructuringObject;
import com.huawei.ace.language.psi.JavaScriptInitializer;
import com.huawei.ace.language.psi.JavaScriptVariableDeclaration;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptVariableDeclarationImpl extends ASTWrapperPsiElement implements JavaScriptVariableDeclaration {
    public JavaScriptVariableDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitVariableDeclaration(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The typed visit method runs only for language-specific visitors; others get the generic
        // handling of the wrapper superclass.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public JavaScriptDestructuringArray getDestructuringArray() {
        // Returns the first direct array-pattern child, or null when the declaration uses another
        // form such as an object pattern.
        return findChildByClass(JavaScriptDestructuringArray.class);
    }

    @Override
    @Nullable
    public JavaScriptDestructuringObject getDestructuringObject() {
        // Null unless a direct object-pattern child exists; at most one of the two pattern getters
        // usually finds something.
        return findChildByClass(JavaScriptDestructuringObject.class);
    }

    @Override
    @Nullable
    public JavaScriptInitializer getInitializer() {
        // Returns null when no initializer child was parsed, so callers must check before reading
        // the assigned value.
        return findChildByClass(JavaScriptInitializer.class);
    }
}

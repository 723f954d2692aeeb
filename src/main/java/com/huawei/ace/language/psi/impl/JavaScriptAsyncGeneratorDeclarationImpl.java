/*
 * Represents an async generator declaration as a PSI element, exposing its body block and an
 * optional parameter list. Like the other declaration forms it extends ASTWrapperPsiElement
 * directly instead of JavaScriptExpressionImpl. The getters read the node's direct children on
 * every call, and the generic accept passes JavaScriptVisitor instances to
 * visitAsyncGeneratorDeclaration while other visitors take the superclass path.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAsyncGeneratorDeclaration;
import com.huawei.ace.language.psi.JavaScriptBlockStatement;
import com.huawei.ace.language.psi.JavaScriptFormalParameterList;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScriptAsyncGeneratorDeclarationImpl
 */
public class JavaScriptAsyncGeneratorDeclarationImpl extends ASTWrapperPsiElement
    implements JavaScriptAsyncGeneratorDeclaration {
    /**
     * JavaScriptAsyncGeneratorDeclarationImpl
     *
     * @param node node
     */
    public JavaScriptAsyncGeneratorDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * This overload is called by the generic accept below after it has checked the visitor's type.
     */
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitAsyncGeneratorDeclaration(this);
    }

    /**
     * Accept
     *
     * @param visitor visitor
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        }
        else {
            super.accept(visitor);
        }
    }

    /**
     * Get block statement
     *
     * @return block statement
     */
    @Override
    @NotNull
    public JavaScriptBlockStatement getBlockStatement() {
        // Returns the first direct block child; the @NotNull result depends on the grammar always
        // producing one here.
        return findNotNullChildByClass(JavaScriptBlockStatement.class);
    }

    /**
     * Get formal parameter list
     *
     * @return formal parameter list
     */
    @Override
    @Nullable
    public JavaScriptFormalParameterList getFormalParameterList() {
        // Returns null when the node has no parameter-list child, so callers must handle that
        // case.
        return findChildByClass(JavaScriptFormalParameterList.class);
    }
}

/*
 * Wraps a breakable statement node that can hold an iteration statement or a switch statement.
 * Each getter looks up its own child type on its own and returns null when that child is absent,
 * so callers should test both.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptBreakableStatement;
import com.huawei.ace.language.psi.JavaScriptIterationStatement;
import com.huawei.ace.language.psi.JavaScriptSwitchStatement;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptBreakableStatementImpl extends ASTWrapperPsiElement implements JavaScriptBreakableStatement {
    public JavaScriptBreakableStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitBreakableStatement(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not language visitors fall back to the wrapper's generic accept.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public JavaScriptIterationStatement getIterationStatement() {
        // Returns the first direct child of the iteration type, or null when there is no such
        // child.
        return findChildByClass(JavaScriptIterationStatement.class);
    }

    @Nullable
    public JavaScriptSwitchStatement getSwitchStatement() {
        // Does the same lookup for a switch child. If this and the iteration getter both return
        // null, the node holds neither type.
        return findChildByClass(JavaScriptSwitchStatement.class);
    }
}

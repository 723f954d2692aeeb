/*
 * PSI node for a shorthand destructuring entry, which is a bare name with an optional default
 * value. It exposes the name and the default as typed children and dispatches to
 * visitDestructuringShortProperty for JavaScript visitors.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptAssignExpression;
import com.huawei.ace.language.psi.JavaScriptDestructuringShortProperty;
import com.huawei.ace.language.psi.JavaScriptIdentifierName;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
 * DestructuringShortProperty
 *   : IdentifierName ('=' AssignExpression)?
 */
public class JavaScriptDestructuringShortPropertyImpl extends ASTWrapperPsiElement implements JavaScriptDestructuringShortProperty {
    public JavaScriptDestructuringShortPropertyImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitDestructuringShortProperty(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    public JavaScriptAssignExpression getAssignExpression() {
        // Returns null when no '=' default was written, as for { x } in a pattern. For { x = 1 }
        // it returns the node for 1.
        return findChildByClass(JavaScriptAssignExpression.class);
    }

    @NotNull
    public JavaScriptIdentifierName getIdentifierName() {
        // The grammar requires the name, so this uses the non-null lookup instead of returning
        // null.
        return findNotNullChildByClass(JavaScriptIdentifierName.class);
    }
}

/*
 * PSI node for one key-colon-expression entry in a destructuring pattern. It wraps its AST node,
 * exposes the key and the value as typed children, and dispatches to visitDestructuringProperty
 * when given a JavaScript visitor.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptDestructuringProperty;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptKey;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/*
 * DestructuringProperty
 *   : Key ':' Expression
 */
public class JavaScriptDestructuringPropertyImpl extends ASTWrapperPsiElement implements JavaScriptDestructuringProperty {
    public JavaScriptDestructuringPropertyImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitDestructuringProperty(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // A JavaScriptVisitor gets the specific callback; any other visitor falls back to the base
        // element handling, so generic tree walks still reach this node.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public JavaScriptExpression getExpression() {
        // Returns the first direct child of this type. The non-null contract relies on the parser
        // always building the value after the colon.
        return findNotNullChildByClass(JavaScriptExpression.class);
    }

    @NotNull
    public JavaScriptKey getKey() {
        return findNotNullChildByClass(JavaScriptKey.class);
    }
}

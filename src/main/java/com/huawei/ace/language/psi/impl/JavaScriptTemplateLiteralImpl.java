/*
 * Wraps a template literal AST node as an expression element, adding visitor dispatch and access
 * to an optional substitution part found among its children.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptSubstitutionTemplate;
import com.huawei.ace.language.psi.JavaScriptTemplateLiteral;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptTemplateLiteralImpl extends JavaScriptExpressionImpl implements JavaScriptTemplateLiteral {
    public JavaScriptTemplateLiteralImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitTemplateLiteral(this);
    }

    /**
     * Language visitors get visitTemplateLiteral; other visitors go to the superclass.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            this.accept((JavaScriptVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public JavaScriptSubstitutionTemplate getSubstitutionTemplate() {
        return this.findChildByClass(JavaScriptSubstitutionTemplate.class);
    }
}

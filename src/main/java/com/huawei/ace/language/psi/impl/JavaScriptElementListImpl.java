/*
 * PSI node for the contents of an array literal between the brackets. It exposes holes and values
 * as two separate typed lists and dispatches to visitElementList for JavaScript visitors.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptElementList;
import com.huawei.ace.language.psi.JavaScriptElision;
import com.huawei.ace.language.psi.JavaScriptExpression;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/*
 *  ElementList
 *     : (Elision? AssignExpression (',' Elision? AssignExpression)*)?
 *     | ((SpreadExpression | Elision? AssignExpression) (',' Elision? SpreadExpression | AssignExpression)*)?
 *     ;
 */
public class JavaScriptElementListImpl extends ASTWrapperPsiElement implements JavaScriptElementList {
    public JavaScriptElementListImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitElementList(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public List<JavaScriptElision> getElisionList() {
        // Returns direct Elision children in source order, or an empty list when the literal has
        // no holes, as in [a, b].
        return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptElision.class);
    }

    @NotNull
    public List<JavaScriptExpression> getExpressionList() {
        // Values come back in source order but apart from the holes, so this list alone cannot
        // tell [a, , b] from [a, b]. Walk the node's children when positions matter.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptExpression.class);
    }
}

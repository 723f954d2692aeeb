/*
 * Wraps a case block node. It gives the case-clause groups as a list and the default clause as an
 * optional single child, and it sends visitors to the case-block callback.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptCaseBlock;
import com.huawei.ace.language.psi.JavaScriptCaseClauses;
import com.huawei.ace.language.psi.JavaScriptDefaultClause;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptCaseBlockImpl extends ASTWrapperPsiElement implements JavaScriptCaseBlock {
    public JavaScriptCaseBlockImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitCaseBlock(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not language visitors use the wrapper's generic accept.
        if (visitor instanceof JavaScriptVisitor) accept((JavaScriptVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<JavaScriptCaseClauses> getCaseClausesList() {
        // Returns every direct case-clauses child in source order. A block with only a default
        // clause yields an empty list, not null.
        List<JavaScriptCaseClauses> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptCaseClauses.class);
        return _list;
    }

    @Nullable
    public JavaScriptDefaultClause getDefaultClause() {
        // Returns only the first default-clause child, or null when the block has none.
        return findChildByClass(JavaScriptDefaultClause.class);
    }
}

/*
 * PSI element for a color-stop parameter: it wraps an AST node, sends CSS visitors to
 * visitColorStopPara, and offers typed lookups of a function child and a number child. Either
 * lookup can return null, so callers must check both.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssColorStopPara;
import com.huawei.ace.language.psi.CssFunction;
import com.huawei.ace.language.psi.CssNumberItem;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssColorStopParaImpl extends ASTWrapperPsiElement implements CssColorStopPara {
    public CssColorStopParaImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitColorStopPara(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // CSS visitors take the specific callback; others get the base element handling.
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor)visitor);
        } else {
            super.accept(visitor);
        }

    }

    @Override
    @Nullable
    public CssFunction getFunction() {
        // Returns the first direct CssFunction child, or null when the parameter has none.
        return this.findChildByClass(CssFunction.class);
    }

    @Override
    @Nullable
    public CssNumberItem getNumberItem() {
        return this.findChildByClass(CssNumberItem.class);
    }
}

/*
 * Wraps a rule statement node as a PSI element and exposes its direct children, split by kind:
 * font-face, keyframes, media and plain rules. Each getter filters only the immediate children by
 * class, so nodes nested deeper are not included. A statement with none of a kind yields an empty
 * list rather than null. Visitor dispatch sends a CssVisitor to visitRuleStatement.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssFontFace;
import com.huawei.ace.language.psi.CssKeyFrames;
import com.huawei.ace.language.psi.CssMedia;
import com.huawei.ace.language.psi.CssRule;
import com.huawei.ace.language.psi.CssRuleStatement;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssRuleStatementImpl extends ASTWrapperPsiElement implements CssRuleStatement {
    public CssRuleStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull CssVisitor visitor) {
        visitor.visitRuleStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof CssVisitor) {
            this.accept((CssVisitor) visitor);
        } else {
            super.accept(visitor);
        }

    }

    @NotNull
    @Override
    public List<CssFontFace> getFontFaceList() {
        // Keeps document order, so list position follows source position. The same holds for the
        // three getters below.
        List<CssFontFace> css = PsiTreeUtil.getChildrenOfTypeAsList(this, CssFontFace.class);
        return css;
    }

    @NotNull
    @Override
    public List<CssKeyFrames> getKeyFramesList() {
        List<CssKeyFrames> css = PsiTreeUtil.getChildrenOfTypeAsList(this, CssKeyFrames.class);
        return css;
    }

    @NotNull
    @Override
    public List<CssMedia> getMediaList() {
        List<CssMedia> css = PsiTreeUtil.getChildrenOfTypeAsList(this, CssMedia.class);
        return css;
    }

    @NotNull
    @Override
    public List<CssRule> getRuleList() {
        // Only CssRule children that sit directly under this statement are returned. Rules nested
        // inside a media child are not in this list.
        List<CssRule> css = PsiTreeUtil.getChildrenOfTypeAsList(this, CssRule.class);
        return css;
    }
}

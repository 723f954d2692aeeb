/*
 * Gives each kind of CSS tree node its own visit method for a subclass to override. Each default
 * forwards upward along a fixed chain, so an override at any level also catches the node kinds
 * routed through it. Most methods pass straight to visitPsiElement, while class and id selectors
 * first pass through visitClassNameElement and visitIdNameElement. visitPsiElement then hands off
 * to the platform's visitElement, so a visitor that overrides nothing does only what that base
 * method does.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * The suppressions keep IDE inspections from flagging visit methods that have no callers in this
 * code.
 */
@SuppressWarnings({"UnusedDeclaration", "UnnecessaryInterfaceModifier"})
public class CssVisitor extends PsiElementVisitor {
    public void visitBlock(@NotNull CssBlock o) {
        visitPsiElement(o);
    }

    // Class selectors go through visitClassNameElement first, so a subclass that overrides only
    // that method still sees them. An override of visitClassSelector keeps that routing only if it
    // calls super. The call compiles because CssClassSelector is a CssClassNameElement.
    public void visitClassSelector(@NotNull CssClassSelector o) {
        visitClassNameElement(o);
    }

    public void visitColorStopPara(@NotNull CssColorStopPara o) {
        visitPsiElement(o);
    }

    public void visitCommentTxt(@NotNull CssCommentTxt o) {
        visitPsiElement(o);
    }

    public void visitCssSelectorSuffix(@NotNull CssCssSelectorSuffix o) {
        visitPsiElement(o);
    }

    public void visitDirectionPara(@NotNull CssDirectionPara o) {
        visitPsiElement(o);
    }

    public void visitFontFace(@NotNull CssFontFace o) {
        visitPsiElement(o);
    }

    public void visitFunction(@NotNull CssFunction o) {
        visitPsiElement(o);
    }

    // Mirrors the class-selector path: id selectors reach visitIdNameElement before the generic
    // handler, and an override that skips super cuts that step off.
    public void visitIdSelector(@NotNull CssIdSelector o) {
        visitIdNameElement(o);
    }

    public void visitImportDeclaration(@NotNull CssImportDeclaration o) {
        visitPsiElement(o);
    }

    public void visitImportItem(@NotNull CssImportItem o) {
        visitPsiElement(o);
    }

    public void visitImportList(@NotNull CssImportList o) {
        visitPsiElement(o);
    }

    public void visitImportUrlStyle(@NotNull CssImportUrlStyle o) {
        visitPsiElement(o);
    }

    public void visitKeyFrames(@NotNull CssKeyFrames o) {
        visitPsiElement(o);
    }

    public void visitKeyFramesBlockList(@NotNull CssKeyFramesBlockList o) {
        visitPsiElement(o);
    }

    public void visitKeyFramesSelector(@NotNull CssKeyFramesSelector o) {
        visitPsiElement(o);
    }

    public void visitMedia(@NotNull CssMedia o) {
        visitPsiElement(o);
    }

    public void visitMediaBlockList(@NotNull CssMediaBlockList o) {
        visitPsiElement(o);
    }

    public void visitMediaExpression(@NotNull CssMediaExpression o) {
        visitPsiElement(o);
    }

    public void visitMediaExpressionList(@NotNull CssMediaExpressionList o) {
        visitPsiElement(o);
    }

    public void visitMediaFeature(@NotNull CssMediaFeature o) {
        visitPsiElement(o);
    }

    public void visitMediaQuery(@NotNull CssMediaQuery o) {
        visitPsiElement(o);
    }

    public void visitMediumList(@NotNull CssMediumList o) {
        visitPsiElement(o);
    }

    public void visitNumberItem(@NotNull CssNumberItem o) {
        visitPsiElement(o);
    }

    public void visitProperty(@NotNull CssProperty o) {
        visitPsiElement(o);
    }

    public void visitPropertyValue(@NotNull CssPropertyValue o) {
        visitPsiElement(o);
    }

    public void visitPropertyValueList(@NotNull CssPropertyValueList o) {
        visitPsiElement(o);
    }

    public void visitPseudoClass(@NotNull CssPseudoClass o) {
        visitPsiElement(o);
    }

    public void visitPseudoElement(@NotNull CssPseudoElement o) {
        visitPsiElement(o);
    }

    public void visitRule(@NotNull CssRule o) {
        visitPsiElement(o);
    }

    public void visitRuleStatement(@NotNull CssRuleStatement o) {
        visitPsiElement(o);
    }

    public void visitSelector(@NotNull CssSelector o) {
        visitPsiElement(o);
    }

    public void visitSelectorChain(@NotNull CssSelectorChain o) {
        visitPsiElement(o);
    }

    public void visitSelectorList(@NotNull CssSelectorList o) {
        visitPsiElement(o);
    }

    public void visitStyleSheet(@NotNull CssStyleSheet o) {
        visitPsiElement(o);
    }

    public void visitTermList(@NotNull CssTermList o) {
        visitPsiElement(o);
    }

    // Shared stop for class-name elements. Overriding it handles class selectors without touching
    // visitClassSelector, and it still forwards to visitPsiElement afterwards if super is called.
    public void visitClassNameElement(@NotNull CssClassNameElement o) {
        visitPsiElement(o);
    }

    // Counterpart of visitClassNameElement for id-name elements. Id selectors arrive here by
    // default from visitIdSelector.
    public void visitIdNameElement(@NotNull CssIdNameElement o) {
        visitPsiElement(o);
    }

    // Final step of every chain in this class: each visit method ends up here unless an override
    // stops the chain. It then defers to the platform's visitElement. Overriding this one method
    // handles every node kind at once, except kinds whose more specific method is overridden
    // without calling super.
    public void visitPsiElement(@NotNull PsiElement o) {
        visitElement(o);
    }
}

/*
 * Routes each Hml PSI node kind to its own callback, whose default body forwards to a more general
 * one, so a subclass overrides only the kinds it cares about. Operator and other expression kinds
 * forward to visitExpression. The other kinds go straight to visitPsiElement. visitPsiElement ends
 * in the platform's visitElement(PsiElement). For example, if only visitExpression is overridden,
 * it still receives every HmlAddExpression, because visitAddExpression's default passes the node
 * on. The class declares no fields, so any state during a walk belongs to subclasses.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * No default body here looks at child nodes, so descending into the tree is left to subclasses or
 * to whoever drives the visitor.
 */
public class HmlVisitor extends PsiElementVisitor {
    /**
     * Each operator, assignment and unary expression callback follows this one-line shape.
     * Overriding visitExpression catches all of them together; overriding this method catches only
     * additions, and skipping the super call then hides them from visitExpression.
     */
    public void visitAddExpression(@NotNull HmlAddExpression o) {
        this.visitExpression(o);
    }

    public void visitAndExpression(@NotNull HmlAndExpression o) {
        this.visitExpression(o);
    }

    /**
     * Argument lists, literals, keys, tags and other non-expression nodes skip visitExpression and
     * forward straight to visitPsiElement, so an expression-wide override never sees them.
     */
    public void visitArgumentList(@NotNull HmlArgumentList o) {
        this.visitPsiElement(o);
    }

    /**
     * Array literals take the non-expression path, even though they are values, so a
     * visitExpression override misses them; handle them here or in visitPsiElement.
     */
    public void visitArrayLiteral(@NotNull HmlArrayLiteral o) {
        this.visitPsiElement(o);
    }

    public void visitAssignExpression(@NotNull HmlAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitAssignment(@NotNull HmlAssignment o) {
        this.visitPsiElement(o);
    }

    public void visitAttribute(@NotNull HmlAttribute o) {
        this.visitPsiElement(o);
    }

    public void visitBitAndAssignExpression(@NotNull HmlBitAndAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitBitAndExpression(@NotNull HmlBitAndExpression o) {
        this.visitExpression(o);
    }

    public void visitBitOrAssignExpression(@NotNull HmlBitOrAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitBitOrExpression(@NotNull HmlBitOrExpression o) {
        this.visitExpression(o);
    }

    public void visitBitXorAssignExpression(@NotNull HmlBitXorAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitBitXorExpression(@NotNull HmlBitXorExpression o) {
        this.visitExpression(o);
    }

    /**
     * Boolean literals also bypass visitExpression, as do visitLiteral, visitNumericLiteral,
     * visitStringLiteral and the two quoted-string callbacks further down.
     */
    public void visitBooleanLiteral(@NotNull HmlBooleanLiteral o) {
        this.visitPsiElement(o);
    }

    public void visitBracedExpression(@NotNull HmlBracedExpression o) {
        this.visitExpression(o);
    }

    public void visitCallExpression(@NotNull HmlCallExpression o) {
        this.visitExpression(o);
    }

    public void visitComment(@NotNull HmlComment o) {
        this.visitPsiElement(o);
    }

    public void visitConditionalExpression(@NotNull HmlConditionalExpression o) {
        this.visitExpression(o);
    }

    public void visitDeleteExpression(@NotNull HmlDeleteExpression o) {
        this.visitExpression(o);
    }

    public void visitDivideAssignExpression(@NotNull HmlDivideAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitDivideExpression(@NotNull HmlDivideExpression o) {
        this.visitExpression(o);
    }

    public void visitDoubleString(@NotNull HmlDoubleString o) {
        this.visitPsiElement(o);
    }

    /**
     * This overload takes HmlElement, while the platform's visitElement takes PsiElement. Java
     * picks between them by the static type at the call site, so an argument typed HmlElement
     * lands here rather than in the platform method.
     */
    public void visitElement(@NotNull HmlElement o) {
        this.visitPsiElement(o);
    }

    public void visitElementList(@NotNull HmlElementList o) {
        this.visitPsiElement(o);
    }

    public void visitElision(@NotNull HmlElision o) {
        this.visitPsiElement(o);
    }

    public void visitEndTag(@NotNull HmlEndTag o) {
        this.visitPsiElement(o);
    }

    public void visitEqualExpression(@NotNull HmlEqualExpression o) {
        this.visitExpression(o);
    }

    public void visitEvent(@NotNull HmlEvent o) {
        this.visitPsiElement(o);
    }

    public void visitExponentiationAssignExpression(@NotNull HmlExponentiationAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitExponentiationExpression(@NotNull HmlExponentiationExpression o) {
        this.visitExpression(o);
    }

    /**
     * Every other callback whose name ends in Expression funnels here by default. An override
     * should call super to keep the forward into visitPsiElement, or visitPsiElement overrides
     * will stop seeing expressions.
     */
    public void visitExpression(@NotNull HmlExpression o) {
        this.visitPsiElement(o);
    }

    public void visitGreaterOrEqualExpression(@NotNull HmlGreaterOrEqualExpression o) {
        this.visitExpression(o);
    }

    public void visitGreaterThanExpression(@NotNull HmlGreaterThanExpression o) {
        this.visitExpression(o);
    }

    public void visitHeader(@NotNull HmlHeader o) {
        this.visitPsiElement(o);
    }

    public void visitIdentifierName(@NotNull HmlIdentifierName o) {
        this.visitPsiElement(o);
    }

    public void visitInExpression(@NotNull HmlInExpression o) {
        this.visitExpression(o);
    }

    public void visitInstanceofExpression(@NotNull HmlInstanceofExpression o) {
        this.visitExpression(o);
    }

    public void visitKey(@NotNull HmlKey o) {
        this.visitPsiElement(o);
    }

    public void visitLeftShiftAssignExpression(@NotNull HmlLeftShiftAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitLeftShiftExpression(@NotNull HmlLeftShiftExpression o) {
        this.visitExpression(o);
    }

    public void visitLessOrEqualExpression(@NotNull HmlLessOrEqualExpression o) {
        this.visitExpression(o);
    }

    public void visitLessThanExpression(@NotNull HmlLessThanExpression o) {
        this.visitExpression(o);
    }

    public void visitLiteral(@NotNull HmlLiteral o) {
        this.visitPsiElement(o);
    }

    public void visitMemberExpression(@NotNull HmlMemberExpression o) {
        this.visitExpression(o);
    }

    public void visitMinusAssignExpression(@NotNull HmlMinusAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitModuloAssignExpression(@NotNull HmlModuloAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitModuloExpression(@NotNull HmlModuloExpression o) {
        this.visitExpression(o);
    }

    public void visitMultiplyAssignExpression(@NotNull HmlMultiplyAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitMultiplyExpression(@NotNull HmlMultiplyExpression o) {
        this.visitExpression(o);
    }

    public void visitNewExpression(@NotNull HmlNewExpression o) {
        this.visitExpression(o);
    }

    public void visitNotEqualExpression(@NotNull HmlNotEqualExpression o) {
        this.visitExpression(o);
    }

    public void visitNumericLiteral(@NotNull HmlNumericLiteral o) {
        this.visitPsiElement(o);
    }

    public void visitObjectKeyValue(@NotNull HmlObjectKeyValue o) {
        this.visitPsiElement(o);
    }

    public void visitObjectLiteral(@NotNull HmlObjectLiteral o) {
        this.visitPsiElement(o);
    }

    public void visitOrExpression(@NotNull HmlOrExpression o) {
        this.visitExpression(o);
    }

    public void visitParenthesizedExpression(@NotNull HmlParenthesizedExpression o) {
        this.visitExpression(o);
    }

    public void visitPlusAssignExpression(@NotNull HmlPlusAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitPostDecrementExpression(@NotNull HmlPostDecrementExpression o) {
        this.visitExpression(o);
    }

    public void visitPostIncrementExpression(@NotNull HmlPostIncrementExpression o) {
        this.visitExpression(o);
    }

    public void visitPreDecrementExpression(@NotNull HmlPreDecrementExpression o) {
        this.visitExpression(o);
    }

    public void visitPreIncrementExpression(@NotNull HmlPreIncrementExpression o) {
        this.visitExpression(o);
    }

    /**
     * An override of this callback replaces the forward to visitExpression. Calling super restores
     * it, so a generic expression handler still runs afterwards.
     */
    public void visitPrimaryExpression(@NotNull HmlPrimaryExpression o) {
        this.visitExpression(o);
    }

    public void visitPropertyDefinition(@NotNull HmlPropertyDefinition o) {
        this.visitPsiElement(o);
    }

    public void visitSignedRightShiftAssignExpression(@NotNull HmlSignedRightShiftAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitSignedRightShiftExpression(@NotNull HmlSignedRightShiftExpression o) {
        this.visitExpression(o);
    }

    public void visitSingleString(@NotNull HmlSingleString o) {
        this.visitPsiElement(o);
    }

    public void visitSpreadExpression(@NotNull HmlSpreadExpression o) {
        this.visitExpression(o);
    }

    /**
     * Start and end tags get their own callbacks, separate from visitTag; visiting an HmlTag does
     * not by itself call either of them.
     */
    public void visitStartTag(@NotNull HmlStartTag o) {
        this.visitPsiElement(o);
    }

    public void visitStrictEqualExpression(@NotNull HmlStrictEqualExpression o) {
        this.visitExpression(o);
    }

    public void visitStrictNotEqualExpression(@NotNull HmlStrictNotEqualExpression o) {
        this.visitExpression(o);
    }

    public void visitStringLiteral(@NotNull HmlStringLiteral o) {
        this.visitPsiElement(o);
    }

    public void visitSubtractExpression(@NotNull HmlSubtractExpression o) {
        this.visitExpression(o);
    }

    public void visitTag(@NotNull HmlTag o) {
        this.visitPsiElement(o);
    }

    /**
     * Text nodes sit on the non-expression path like tags and comments.
     */
    public void visitText(@NotNull HmlText o) {
        this.visitPsiElement(o);
    }

    public void visitTypeofExpression(@NotNull HmlTypeofExpression o) {
        this.visitExpression(o);
    }

    public void visitUnaryBitNegateExpression(@NotNull HmlUnaryBitNegateExpression o) {
        this.visitExpression(o);
    }

    public void visitUnaryMinusExpression(@NotNull HmlUnaryMinusExpression o) {
        this.visitExpression(o);
    }

    public void visitUnaryNegateExpression(@NotNull HmlUnaryNegateExpression o) {
        this.visitExpression(o);
    }

    public void visitUnaryPlusExpression(@NotNull HmlUnaryPlusExpression o) {
        this.visitExpression(o);
    }

    public void visitUnsignedRightShiftAssignExpression(@NotNull HmlUnsignedRightShiftAssignExpression o) {
        this.visitExpression(o);
    }

    public void visitUnsignedRightShiftExpression(@NotNull HmlUnsignedRightShiftExpression o) {
        this.visitExpression(o);
    }

    /**
     * Like every expression callback above, this one adds nothing but the forward, so an
     * unoverridden node reaches visitExpression and then visitPsiElement in that order.
     */
    public void visitVoidExpression(@NotNull HmlVoidExpression o) {
        this.visitExpression(o);
    }

    /**
     * This is the last shared step for all callbacks. Because o is typed PsiElement, the call
     * binds to PsiElementVisitor.visitElement(PsiElement) and not to the HmlElement overload. That
     * keeps visitElement(HmlElement) and this method from calling each other without end.
     */
    public void visitPsiElement(@NotNull PsiElement o) {
        this.visitElement(o);
    }
}

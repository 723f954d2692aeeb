/*
 * Gives each kind of JavaScript syntax-tree node its own visit method, so that code walking the
 * tree can react to one node kind by overriding one method. Each default body only forwards the
 * node to a broader method, and never touches its children. Operator, literal and other expression
 * nodes go to visitExpression, the class declaration goes to visitNamedElement, and the rest go to
 * visitPsiElement. visitExpression and visitNamedElement also forward to visitPsiElement, which
 * passes the node to the platform's visitElement. A subclass can therefore handle a whole group by
 * overriding the broader method, or one kind by overriding its specific method. An override that
 * does not call super cuts the chain for that node.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * There are no fields, so one instance keeps no state of its own between calls. Going down into
 * child nodes is up to the subclass, because none of these methods walk children.
 */
public class JavaScriptVisitor extends PsiElementVisitor {

    /**
     * Binary arithmetic, comparison and logical operator nodes such as this one forward to
     * visitExpression. An override of visitExpression therefore sees them unless a subclass also
     * overrides this method and skips super.
     */
    public void visitAddExpression(@NotNull JavaScriptAddExpression o) {
        visitExpression(o);
    }

    public void visitAndExpression(@NotNull JavaScriptAndExpression o) {
        visitExpression(o);
    }

    /**
     * An argument list is not treated as an expression here. It goes straight to visitPsiElement,
     * so an override of visitExpression never receives it.
     */
    public void visitArgumentList(@NotNull JavaScriptArgumentList o) {
        visitPsiElement(o);
    }

    public void visitArrayBindingPattern(@NotNull JavaScriptArrayBindingPattern o) {
        visitPsiElement(o);
    }

    public void visitArrayElement(@NotNull JavaScriptArrayElement o) {
        visitPsiElement(o);
    }

    public void visitArrayElementRest(@NotNull JavaScriptArrayElementRest o) {
        visitPsiElement(o);
    }

    public void visitArrayLiteral(@NotNull JavaScriptArrayLiteral o) {
        visitExpression(o);
    }

    /**
     * Arrow functions forward to visitPsiElement, while function expressions and async function
     * expressions forward to visitExpression. Code that collects function-valued expressions
     * through visitExpression alone will miss arrow functions.
     */
    public void visitArrowFunction(@NotNull JavaScriptArrowFunction o) {
        visitPsiElement(o);
    }

    public void visitArrowParameterList(@NotNull JavaScriptArrowParameterList o) {
        visitPsiElement(o);
    }

    /**
     * Both assignment node kinds forward to visitExpression independently, and neither calls the
     * other. A subclass that needs every plain assignment must override both methods or
     * visitExpression.
     */
    public void visitAssignExpression(@NotNull JavaScriptAssignExpression o) {
        visitExpression(o);
    }

    public void visitAssignmentExpression(@NotNull JavaScriptAssignmentExpression o) {
        visitExpression(o);
    }

    /**
     * Async function and generator declarations go to visitPsiElement, and their expression forms
     * go to visitExpression. Deciding by which broad method fires tells declarations apart from
     * expressions for these kinds.
     */
    public void visitAsyncFunctionDeclaration(@NotNull JavaScriptAsyncFunctionDeclaration o) {
        visitPsiElement(o);
    }

    public void visitAsyncFunctionExpression(@NotNull JavaScriptAsyncFunctionExpression o) {
        visitExpression(o);
    }

    public void visitAsyncGeneratorDeclaration(@NotNull JavaScriptAsyncGeneratorDeclaration o) {
        visitPsiElement(o);
    }

    public void visitAsyncGeneratorExpression(@NotNull JavaScriptAsyncGeneratorExpression o) {
        visitExpression(o);
    }

    public void visitAsyncMethod(@NotNull JavaScriptAsyncMethod o) {
        visitPsiElement(o);
    }

    public void visitAwaitExpression(@NotNull JavaScriptAwaitExpression o) {
        visitExpression(o);
    }

    public void visitBindingElementList(@NotNull JavaScriptBindingElementList o) {
        visitPsiElement(o);
    }

    public void visitBindingIdentifier(@NotNull JavaScriptBindingIdentifier o) {
        visitPsiElement(o);
    }

    public void visitBindingPattern(@NotNull JavaScriptBindingPattern o) {
        visitPsiElement(o);
    }

    public void visitBindingPropertyList(@NotNull JavaScriptBindingPropertyList o) {
        visitPsiElement(o);
    }

    public void visitBindingRestProperty(@NotNull JavaScriptBindingRestProperty o) {
        visitPsiElement(o);
    }

    /**
     * Compound assignments such as this bitwise-and form forward directly to visitExpression. They
     * do not pass through visitAssignExpression or visitAssignmentExpression, so handlers on those
     * two methods never see compound operators.
     */
    public void visitBitAndAssignExpression(@NotNull JavaScriptBitAndAssignExpression o) {
        visitExpression(o);
    }

    public void visitBitAndExpression(@NotNull JavaScriptBitAndExpression o) {
        visitExpression(o);
    }

    public void visitBitOrAssignExpression(@NotNull JavaScriptBitOrAssignExpression o) {
        visitExpression(o);
    }

    public void visitBitOrExpression(@NotNull JavaScriptBitOrExpression o) {
        visitExpression(o);
    }

    public void visitBitXorAssignExpression(@NotNull JavaScriptBitXorAssignExpression o) {
        visitExpression(o);
    }

    public void visitBitXorExpression(@NotNull JavaScriptBitXorExpression o) {
        visitExpression(o);
    }

    public void visitBlockStatement(@NotNull JavaScriptBlockStatement o) {
        visitPsiElement(o);
    }

    /**
     * Boolean literals forward to visitExpression and not to visitLiteral. An override of
     * visitLiteral is not reached from here.
     */
    public void visitBooleanLiteral(@NotNull JavaScriptBooleanLiteral o) {
        visitExpression(o);
    }

    public void visitBreakStatement(@NotNull JavaScriptBreakStatement o) {
        visitPsiElement(o);
    }

    /**
     * No method in this class forwards to visitBreakableStatement or visitIterationStatement. The
     * do-while, for, for-in, for-await, while and switch methods each go straight to
     * visitPsiElement, so an override here only sees nodes dispatched to it by their own type.
     */
    public void visitBreakableStatement(@NotNull JavaScriptBreakableStatement o) {
        visitPsiElement(o);
    }

    public void visitCallExpression(@NotNull JavaScriptCallExpression o) {
        visitExpression(o);
    }

    public void visitCaseBlock(@NotNull JavaScriptCaseBlock o) {
        visitPsiElement(o);
    }

    public void visitCaseClause(@NotNull JavaScriptCaseClause o) {
        visitPsiElement(o);
    }

    public void visitCaseClauses(@NotNull JavaScriptCaseClauses o) {
        visitPsiElement(o);
    }

    public void visitCatchBlock(@NotNull JavaScriptCatchBlock o) {
        visitPsiElement(o);
    }

    /**
     * The class declaration is the only node kind here routed through visitNamedElement. It
     * reaches visitPsiElement one step later, while class expressions go to visitExpression
     * instead.
     */
    public void visitClassDeclaration(@NotNull JavaScriptClassDeclaration o) {
        visitNamedElement(o);
    }

    public void visitClassElement(@NotNull JavaScriptClassElement o) {
        visitPsiElement(o);
    }

    public void visitClassExpression(@NotNull JavaScriptClassExpression o) {
        visitExpression(o);
    }

    public void visitCommaExpression(@NotNull JavaScriptCommaExpression o) {
        visitExpression(o);
    }

    /**
     * Comment nodes follow the same route as statements, to visitPsiElement. An override of
     * visitPsiElement will therefore also receive comments.
     */
    public void visitComment(@NotNull JavaScriptComment o) {
        visitPsiElement(o);
    }

    public void visitConditionalExpression(@NotNull JavaScriptConditionalExpression o) {
        visitExpression(o);
    }

    public void visitContinueStatement(@NotNull JavaScriptContinueStatement o) {
        visitPsiElement(o);
    }

    public void visitDebuggerStatement(@NotNull JavaScriptDebuggerStatement o) {
        visitPsiElement(o);
    }

    public void visitDefaultClause(@NotNull JavaScriptDefaultClause o) {
        visitPsiElement(o);
    }

    /**
     * Delete, typeof and void operator nodes all forward to visitExpression, in the same way as
     * the unary minus, plus, negate and bit-negate forms further down.
     */
    public void visitDeleteExpression(@NotNull JavaScriptDeleteExpression o) {
        visitExpression(o);
    }

    public void visitDestructuringArray(@NotNull JavaScriptDestructuringArray o) {
        visitPsiElement(o);
    }

    /**
     * Destructuring nodes, binding patterns and binding lists all go to visitPsiElement, so none
     * of them is seen by visitExpression even when they appear on the left of an assignment.
     */
    public void visitDestructuringObject(@NotNull JavaScriptDestructuringObject o) {
        visitPsiElement(o);
    }

    public void visitDestructuringParameter(@NotNull JavaScriptDestructuringParameter o) {
        visitPsiElement(o);
    }

    public void visitDestructuringProperty(@NotNull JavaScriptDestructuringProperty o) {
        visitPsiElement(o);
    }

    public void visitDestructuringShortProperty(@NotNull JavaScriptDestructuringShortProperty o) {
        visitPsiElement(o);
    }

    public void visitDivideAssignExpression(@NotNull JavaScriptDivideAssignExpression o) {
        visitExpression(o);
    }

    public void visitDivideExpression(@NotNull JavaScriptDivideExpression o) {
        visitExpression(o);
    }

    public void visitDoWhileStatement(@NotNull JavaScriptDoWhileStatement o) {
        visitPsiElement(o);
    }

    public void visitElementList(@NotNull JavaScriptElementList o) {
        visitPsiElement(o);
    }

    public void visitElision(@NotNull JavaScriptElision o) {
        visitPsiElement(o);
    }

    public void visitElsePart(@NotNull JavaScriptElsePart o) {
        visitPsiElement(o);
    }

    public void visitEmptyStatement(@NotNull JavaScriptEmptyStatement o) {
        visitPsiElement(o);
    }

    public void visitEqualExpression(@NotNull JavaScriptEqualExpression o) {
        visitExpression(o);
    }

    public void visitExponentiationAssignExpression(@NotNull JavaScriptExponentiationAssignExpression o) {
        visitExpression(o);
    }

    public void visitExponentiationExpression(@NotNull JavaScriptExponentiationExpression o) {
        visitExpression(o);
    }

    public void visitExportClause(@NotNull JavaScriptExportClause o) {
        visitPsiElement(o);
    }

    public void visitExportDefaultAssignment(@NotNull JavaScriptExportDefaultAssignment o) {
        visitPsiElement(o);
    }

    public void visitExportSpecifier(@NotNull JavaScriptExportSpecifier o) {
        visitPsiElement(o);
    }

    /**
     * This is the common target for every expression kind in this class. Because it forwards to
     * visitPsiElement, an expression node is first given to its specific method, then here, then
     * to visitPsiElement and visitElement, as long as each override calls super.
     */
    public void visitExpression(@NotNull JavaScriptExpression o) {
        visitPsiElement(o);
    }

    public void visitExpressionStatement(@NotNull JavaScriptExpressionStatement o) {
        visitPsiElement(o);
    }

    public void visitFinallyBlock(@NotNull JavaScriptFinallyBlock o) {
        visitPsiElement(o);
    }

    public void visitForAwaitStatement(@NotNull JavaScriptForAwaitStatement o) {
        visitPsiElement(o);
    }

    public void visitForInStatement(@NotNull JavaScriptForInStatement o) {
        visitPsiElement(o);
    }

    public void visitForStatement(@NotNull JavaScriptForStatement o) {
        visitPsiElement(o);
    }

    public void visitFormalParameterList(@NotNull JavaScriptFormalParameterList o) {
        visitPsiElement(o);
    }

    public void visitFromClause(@NotNull JavaScriptFromClause o) {
        visitPsiElement(o);
    }

    /**
     * Plain function declarations go straight to visitPsiElement. They do not pass through
     * visitNamedElement the way class declarations do.
     */
    public void visitFunctionDeclaration(@NotNull JavaScriptFunctionDeclaration o) {
        visitPsiElement(o);
    }

    public void visitFunctionExpression(@NotNull JavaScriptFunctionExpression o) {
        visitExpression(o);
    }

    public void visitGreaterOrEqualExpression(@NotNull JavaScriptGreaterOrEqualExpression o) {
        visitExpression(o);
    }

    public void visitGreaterThanExpression(@NotNull JavaScriptGreaterThanExpression o) {
        visitExpression(o);
    }

    public void visitIdentifierName(@NotNull JavaScriptIdentifierName o) {
        visitPsiElement(o);
    }

    public void visitIfPart(@NotNull JavaScriptIfPart o) {
        visitPsiElement(o);
    }

    public void visitIfStatement(@NotNull JavaScriptIfStatement o) {
        visitPsiElement(o);
    }

    public void visitImportDeclaration(@NotNull JavaScriptImportDeclaration o) {
        visitPsiElement(o);
    }

    public void visitImportSpecifier(@NotNull JavaScriptImportSpecifier o) {
        visitPsiElement(o);
    }

    public void visitImportedBinding(@NotNull JavaScriptImportedBinding o) {
        visitPsiElement(o);
    }

    public void visitInExpression(@NotNull JavaScriptInExpression o) {
        visitExpression(o);
    }

    public void visitInitializer(@NotNull JavaScriptInitializer o) {
        visitPsiElement(o);
    }

    public void visitInstanceofExpression(@NotNull JavaScriptInstanceofExpression o) {
        visitExpression(o);
    }

    public void visitIterationStatement(@NotNull JavaScriptIterationStatement o) {
        visitPsiElement(o);
    }

    public void visitKey(@NotNull JavaScriptKey o) {
        visitPsiElement(o);
    }

    public void visitLabelledStatement(@NotNull JavaScriptLabelledStatement o) {
        visitPsiElement(o);
    }

    public void visitLeftShiftAssignExpression(@NotNull JavaScriptLeftShiftAssignExpression o) {
        visitExpression(o);
    }

    public void visitLeftShiftExpression(@NotNull JavaScriptLeftShiftExpression o) {
        visitExpression(o);
    }

    public void visitLessOrEqualExpression(@NotNull JavaScriptLessOrEqualExpression o) {
        visitExpression(o);
    }

    public void visitLessThanExpression(@NotNull JavaScriptLessThanExpression o) {
        visitExpression(o);
    }

    /**
     * No method in this class forwards to visitLiteral. String, numeric and boolean literals each
     * go to visitExpression, so this method only runs for nodes dispatched to it by their own
     * type, and it then goes on to visitPsiElement.
     */
    public void visitLiteral(@NotNull JavaScriptLiteral o) {
        visitPsiElement(o);
    }

    /**
     * Member access, call and new expressions each forward to visitExpression separately. A call
     * node does not also trigger visitMemberExpression for its callee unless the subclass visits
     * that child itself.
     */
    public void visitMemberExpression(@NotNull JavaScriptMemberExpression o) {
        visitExpression(o);
    }

    public void visitMethodDefinition(@NotNull JavaScriptMethodDefinition o) {
        visitPsiElement(o);
    }

    public void visitMinusAssignExpression(@NotNull JavaScriptMinusAssignExpression o) {
        visitExpression(o);
    }

    public void visitModuloAssignExpression(@NotNull JavaScriptModuloAssignExpression o) {
        visitExpression(o);
    }

    public void visitModuloExpression(@NotNull JavaScriptModuloExpression o) {
        visitExpression(o);
    }

    public void visitMultiplyAssignExpression(@NotNull JavaScriptMultiplyAssignExpression o) {
        visitExpression(o);
    }

    public void visitMultiplyExpression(@NotNull JavaScriptMultiplyExpression o) {
        visitExpression(o);
    }

    public void visitNamedImports(@NotNull JavaScriptNamedImports o) {
        visitPsiElement(o);
    }

    public void visitNewExpression(@NotNull JavaScriptNewExpression o) {
        visitExpression(o);
    }

    public void visitNotEqualExpression(@NotNull JavaScriptNotEqualExpression o) {
        visitExpression(o);
    }

    /**
     * Numeric literals take the same route as string and boolean literals: to visitExpression,
     * then visitPsiElement.
     */
    public void visitNumericLiteral(@NotNull JavaScriptNumericLiteral o) {
        visitExpression(o);
    }

    public void visitObjectBindingPattern(@NotNull JavaScriptObjectBindingPattern o) {
        visitPsiElement(o);
    }

    public void visitObjectKeyValue(@NotNull JavaScriptObjectKeyValue o) {
        visitPsiElement(o);
    }

    public void visitObjectLiteral(@NotNull JavaScriptObjectLiteral o) {
        visitExpression(o);
    }

    public void visitOrExpression(@NotNull JavaScriptOrExpression o) {
        visitExpression(o);
    }

    public void visitParameter(@NotNull JavaScriptParameter o) {
        visitPsiElement(o);
    }

    public void visitParameterList(@NotNull JavaScriptParameterList o) {
        visitPsiElement(o);
    }

    /**
     * Only the parenthesized node itself is forwarded. The expression inside the parentheses is
     * not visited by this default body.
     */
    public void visitParenthesizedExpression(@NotNull JavaScriptParenthesizedExpression o) {
        visitExpression(o);
    }

    public void visitPlusAssignExpression(@NotNull JavaScriptPlusAssignExpression o) {
        visitExpression(o);
    }

    /**
     * All four increment and decrement forms forward to visitExpression with no shared
     * intermediate method. A subclass that wants only these must override each of the four.
     */
    public void visitPostDecrementExpression(@NotNull JavaScriptPostDecrementExpression o) {
        visitExpression(o);
    }

    public void visitPostIncrementExpression(@NotNull JavaScriptPostIncrementExpression o) {
        visitExpression(o);
    }

    public void visitPreDecrementExpression(@NotNull JavaScriptPreDecrementExpression o) {
        visitExpression(o);
    }

    public void visitPreIncrementExpression(@NotNull JavaScriptPreIncrementExpression o) {
        visitExpression(o);
    }

    /**
     * None of the literal, array-literal or object-literal methods route through here, even though
     * those nodes forward to visitExpression. An override of this method does not catch them.
     */
    public void visitPrimaryExpression(@NotNull JavaScriptPrimaryExpression o) {
        visitExpression(o);
    }

    public void visitPropertyDefinition(@NotNull JavaScriptPropertyDefinition o) {
        visitPsiElement(o);
    }

    public void visitReturnStatement(@NotNull JavaScriptReturnStatement o) {
        visitPsiElement(o);
    }

    public void visitSignedRightShiftAssignExpression(@NotNull JavaScriptSignedRightShiftAssignExpression o) {
        visitExpression(o);
    }

    public void visitSignedRightShiftExpression(@NotNull JavaScriptSignedRightShiftExpression o) {
        visitExpression(o);
    }

    /**
     * Spread expressions go to visitExpression, but the rest element in array patterns and the
     * rest property in object patterns go to visitPsiElement.
     */
    public void visitSpreadExpression(@NotNull JavaScriptSpreadExpression o) {
        visitExpression(o);
    }

    public void visitStatementList(@NotNull JavaScriptStatementList o) {
        visitPsiElement(o);
    }

    public void visitStrictEqualExpression(@NotNull JavaScriptStrictEqualExpression o) {
        visitExpression(o);
    }

    public void visitStrictNotEqualExpression(@NotNull JavaScriptStrictNotEqualExpression o) {
        visitExpression(o);
    }

    public void visitStringLiteral(@NotNull JavaScriptStringLiteral o) {
        visitExpression(o);
    }

    /**
     * Template literals forward to visitExpression, while their substitution parts forward to
     * visitPsiElement. A handler on visitExpression sees the whole template but not its
     * substitution nodes.
     */
    public void visitSubstitutionTemplate(@NotNull JavaScriptSubstitutionTemplate o) {
        visitPsiElement(o);
    }

    public void visitSubtractExpression(@NotNull JavaScriptSubtractExpression o) {
        visitExpression(o);
    }

    public void visitSwitchStatement(@NotNull JavaScriptSwitchStatement o) {
        visitPsiElement(o);
    }

    public void visitTemplateLiteral(@NotNull JavaScriptTemplateLiteral o) {
        visitExpression(o);
    }

    public void visitThrowStatement(@NotNull JavaScriptThrowStatement o) {
        visitPsiElement(o);
    }

    public void visitTryStatement(@NotNull JavaScriptTryStatement o) {
        visitPsiElement(o);
    }

    public void visitTypeofExpression(@NotNull JavaScriptTypeofExpression o) {
        visitExpression(o);
    }

    public void visitUnaryBitNegateExpression(@NotNull JavaScriptUnaryBitNegateExpression o) {
        visitExpression(o);
    }

    public void visitUnaryMinusExpression(@NotNull JavaScriptUnaryMinusExpression o) {
        visitExpression(o);
    }

    public void visitUnaryNegateExpression(@NotNull JavaScriptUnaryNegateExpression o) {
        visitExpression(o);
    }

    public void visitUnaryPlusExpression(@NotNull JavaScriptUnaryPlusExpression o) {
        visitExpression(o);
    }

    /**
     * The unsigned right-shift assignment follows the same rule as the other compound assignments
     * and goes straight to visitExpression.
     */
    public void visitUnsignedRightShiftAssignExpression(
        @NotNull JavaScriptUnsignedRightShiftAssignExpression o) {
        visitExpression(o);
    }

    public void visitUnsignedRightShiftExpression(@NotNull JavaScriptUnsignedRightShiftExpression o) {
        visitExpression(o);
    }

    /**
     * The variable statement, its declaration list and each declaration forward to visitPsiElement
     * on their own. Visiting one of them never triggers the others, because these defaults do not
     * walk down into children.
     */
    public void visitVariableDeclaration(@NotNull JavaScriptVariableDeclaration o) {
        visitPsiElement(o);
    }

    public void visitVariableDeclarationList(@NotNull JavaScriptVariableDeclarationList o) {
        visitPsiElement(o);
    }

    public void visitVariableStatement(@NotNull JavaScriptVariableStatement o) {
        visitPsiElement(o);
    }

    public void visitVoidExpression(@NotNull JavaScriptVoidExpression o) {
        visitExpression(o);
    }

    /**
     * While and with statements, like the other statements, forward only to visitPsiElement, and
     * their conditions and bodies are left to the subclass.
     */
    public void visitWhileStatement(@NotNull JavaScriptWhileStatement o) {
        visitPsiElement(o);
    }

    public void visitWithStatement(@NotNull JavaScriptWithStatement o) {
        visitPsiElement(o);
    }

    /**
     * Reached from visitClassDeclaration. It forwards to visitPsiElement, so overriding it without
     * calling super stops class declarations from reaching visitPsiElement and visitElement.
     */
    public void visitNamedElement(@NotNull JavaScriptNamedElement o) {
        visitPsiElement(o);
    }

    /**
     * This is the last step of every chain in this class. It takes any PsiElement and passes it to
     * visitElement inherited from PsiElementVisitor, so an override here can act as a catch-all
     * for every node kind above, unless an earlier override skips super.
     */
    public void visitPsiElement(@NotNull PsiElement o) {
        visitElement(o);
    }
}

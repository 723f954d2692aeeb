/*
 * Highlights and checks JavaScript source as an IntelliJ annotator, called once per PSI element.
 * Each call first runs the assignment-target check and the rest-parameter check, which filter
 * elements on their own, then goes on only for a fixed set of exact element classes. Identifier
 * tokens are colored by looking at their context and at two or three levels of parents. String
 * literals get their backslash escapes colored, and operands of plain assignments that start with
 * an identifier token are marked as attributes. Errors are raised for unary minus directly before
 * exponentiation, for targets in assignment chains that cannot be assigned, and for rest
 * parameters that are initialized or followed by more parameters.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.JavaScriptAssignExpression;
import com.huawei.ace.language.psi.JavaScriptClassDeclaration;
import com.huawei.ace.language.psi.JavaScriptDestructuringParameter;
import com.huawei.ace.language.psi.JavaScriptExponentiationExpression;
import com.huawei.ace.language.psi.JavaScriptFormalParameterList;
import com.huawei.ace.language.psi.JavaScriptFunctionDeclaration;
import com.huawei.ace.language.psi.JavaScriptFunctionExpression;
import com.huawei.ace.language.psi.JavaScriptIdentifierName;
import com.huawei.ace.language.psi.JavaScriptImportedBinding;
import com.huawei.ace.language.psi.JavaScriptMethodDefinition;
import com.huawei.ace.language.psi.JavaScriptParameter;
import com.huawei.ace.language.psi.JavaScriptPrimaryExpression;
import com.huawei.ace.language.psi.JavaScriptStringLiteral;
import com.huawei.ace.language.psi.JavaScriptTypes;
import com.huawei.ace.language.psi.JavaScriptUnaryMinusExpression;
import com.huawei.ace.language.psi.JavaScriptVariableDeclaration;
import com.huawei.ace.language.psi.impl.JavaScriptArrayLiteralImpl;
import com.huawei.ace.language.psi.impl.JavaScriptAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptBitAndAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptBitOrAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptBitXorAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptClassDeclarationImpl;
import com.huawei.ace.language.psi.impl.JavaScriptDestructuringArrayImpl;
import com.huawei.ace.language.psi.impl.JavaScriptDestructuringObjectImpl;
import com.huawei.ace.language.psi.impl.JavaScriptDivideAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptExponentiationAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptExponentiationExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptIdentifierNameImpl;
import com.huawei.ace.language.psi.impl.JavaScriptLeftShiftAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptMemberExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptMinusAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptModuloAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptMultiplyAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptObjectLiteralImpl;
import com.huawei.ace.language.psi.impl.JavaScriptPlusAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptPrimaryExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptSignedRightShiftAssignExpressionImpl;
import com.huawei.ace.language.psi.impl.JavaScriptStringLiteralImpl;
import com.huawei.ace.language.psi.impl.JavaScriptUnsignedRightShiftAssignExpressionImpl;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class JavaScriptAnnotator implements Annotator {

    /**
     * Matches a backslash plus the one character after it, so each escape such as \n is found as a
     * two-character match; since the dot excludes line terminators, a backslash before a line
     * break does not match.
     */
    private static final Pattern BACKSLASH_ESCAPE = Pattern.compile("\\\\.");

    /**
     * Checked with getClass(), so only these exact classes pass and their subclasses do not;
     * LeafPsiElement lets plain tokens such as identifiers through.
     */
    private static final Set<Class<?>> CLASS_SET = new HashSet<>(Arrays.asList(JavaScriptExponentiationExpressionImpl.class, JavaScriptIdentifierNameImpl.class, JavaScriptStringLiteralImpl.class, LeafPsiElement.class, JavaScriptClassDeclarationImpl.class, JavaScriptAssignExpressionImpl.class));

    /**
     * All thirteen assignment forms, plain and compound; used both to pick which elements get the
     * target check and to follow chained assignments through their right operands.
     */
    private final Set<Class<?>> assignSet = new HashSet<>(Arrays.asList(
        JavaScriptAssignExpressionImpl.class, JavaScriptMultiplyAssignExpressionImpl.class,
        JavaScriptDivideAssignExpressionImpl.class, JavaScriptModuloAssignExpressionImpl.class,
        JavaScriptPlusAssignExpressionImpl.class, JavaScriptMinusAssignExpressionImpl.class,
        JavaScriptLeftShiftAssignExpressionImpl.class, JavaScriptSignedRightShiftAssignExpressionImpl.class,
        JavaScriptUnsignedRightShiftAssignExpressionImpl.class, JavaScriptBitAndAssignExpressionImpl.class,
        JavaScriptBitXorAssignExpressionImpl.class, JavaScriptBitOrAssignExpressionImpl.class,
        JavaScriptExponentiationAssignExpressionImpl.class));

    /**
     * Classes accepted as an assignment target by isLeftValue, matched by exact class; primary
     * expressions get an extra identifier check there.
     */
    private final Set<Class<?>> leftValueSet = new HashSet<>(Arrays.asList(
        JavaScriptDestructuringObjectImpl.class, JavaScriptDestructuringArrayImpl.class,
        JavaScriptPrimaryExpressionImpl.class, JavaScriptArrayLiteralImpl.class, JavaScriptObjectLiteralImpl.class,
        JavaScriptMemberExpressionImpl.class));

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // These two checks run before the class filter below because they handle element classes
        // outside CLASS_SET, such as compound assignments and parameters.
        annotateAssignment(element, holder);
        annotateRestParameter(element, holder);
        if (!CLASS_SET.contains(element.getClass())) {
            return;
        }
        // For input like -2 ** 2 the exponentiation node's first child is the unary minus, so the
        // whole expression is flagged and gets no other highlighting.
        if (element instanceof JavaScriptExponentiationExpression && element.getFirstChild() instanceof JavaScriptUnaryMinusExpression) {
            Annotation unaryMinusBeforeExponentAnnotation = holder.createErrorAnnotation(element,
                "Uncaught SyntaxError: Unary operator used immediately before exponentiation expression. Parenthesis must be used to disambiguate operator precedence");
            unaryMinusBeforeExponentAnnotation.setTextAttributes(JavaScriptSyntaxHighlighter.AMBIGUOUS_PRECEDENCE);
            return;
        }
        // Only IDENTIFIER leaf tokens enter here, and the first matching case wins: function
        // names, then names under a new-expression, then the wider rules in
        // annotateOtherIdentifier.
        if (checkElementType(element, JavaScriptTypes.IDENTIFIER)) {
            if (isUseFunctionSet(element)) {
                Annotation functionIdentifierAnnotation = holder.createInfoAnnotation(element, null);
                functionIdentifierAnnotation.setTextAttributes(JavaScriptSyntaxHighlighter.FUNCTION_NAME);
                return;
            } else if (isExpectElementTypeOfTwoLayer(element, JavaScriptTypes.NEW_EXPRESSION)) {
                Annotation functionIdentifierAnnotation = holder.createInfoAnnotation(element, null);
                functionIdentifierAnnotation.setTextAttributes(JavaScriptSyntaxHighlighter.NEW_CLASS);
                return;
            }
            annotateOtherIdentifier(element, holder);
        }
        // Reached by any element in CLASS_SET that did not return above, but it only annotates
        // plain assignment expressions.
        annotateOtherAttribute(element, holder);
        if (element instanceof JavaScriptStringLiteral) {
            // Matcher offsets are relative to the first child's text and are shifted by the
            // literal's own start offset, which takes that text to begin where the literal begins.
            // Example: a literal "a\nb" at offset 100 has its escape at 2..4 in the text, giving
            // range 102..104.
            String strText = element.getFirstChild().getText();
            Matcher matcher = BACKSLASH_ESCAPE.matcher(strText);
            int startOffset = element.getTextRange().getStartOffset();
            // Each escape found gets its own info annotation; a literal with no backslash gets
            // none.
            while (matcher.find()) {
                TextRange textRange = new TextRange(startOffset + matcher.start(), startOffset + matcher.end());
                Annotation keyIdentifierAnnotation = holder.createInfoAnnotation(textRange, null);
                keyIdentifierAnnotation.setTextAttributes(JavaScriptSyntaxHighlighter.KEYWORDS);
            }
        }
    }

    /**
     * Colors an operand of a plain assignment as an attribute when that operand's own first child
     * is an IDENTIFIER token; the annotation covers that token, not the whole operand.
     */
    private void annotateOtherAttribute(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // Element type of the first child of the left operand
        IElementType firstElementType = getFirstElementType(element);
        // Element type of the first child of the right operand
        IElementType lastElementType = getLastElementType(element);
        if (element instanceof JavaScriptAssignExpression && firstElementType == JavaScriptTypes.IDENTIFIER) {
            Annotation annotation = holder.createInfoAnnotation(element.getFirstChild().getFirstChild(), null);
            annotation.setTextAttributes(JavaScriptSyntaxHighlighter.ATTRIBUTE);
        }
        if (element instanceof JavaScriptAssignExpression && lastElementType == JavaScriptTypes.IDENTIFIER) {
            Annotation annotation = holder.createInfoAnnotation(element.getLastChild().getFirstChild(), null);
            annotation.setTextAttributes(JavaScriptSyntaxHighlighter.ATTRIBUTE);
        }
    }

    /**
     * Follows the first-child chain two steps down and returns that node's type, or null if either
     * step or its AST node is missing, so callers can compare the result directly with a token
     * type.
     */
    private IElementType getFirstElementType(@NotNull PsiElement element) {
        if (null == element) {
            return null;
        }
        PsiElement firstChild = element.getFirstChild();
        if (firstChild == null) {
            return null;
        }
        firstChild = firstChild.getFirstChild();
        return firstChild == null ? null : (firstChild.getNode() == null ? null : firstChild.getNode().getElementType());
    }

    /**
     * Same as getFirstElementType, but it starts from the last child and then takes that child's
     * first child.
     */
    private IElementType getLastElementType(@NotNull PsiElement element) {
        if (null == element) {
            return null;
        }
        PsiElement lastChild = element.getLastChild();
        if (lastChild == null) {
            return null;
        }
        PsiElement lastFirstChild = lastChild.getFirstChild();
        return lastFirstChild == null ? null : (lastFirstChild.getNode() == null ? null : lastFirstChild.getNode().getElementType());
    }

    /**
     * Tries the cases in order and applies only the first that matches, so an identifier in a
     * class declaration is never colored as a variable; identifiers that match no case get no
     * annotation.
     */
    private void annotateOtherIdentifier(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (element.getContext() instanceof JavaScriptClassDeclaration) {
            Annotation annotation = holder.createInfoAnnotation(element, null);
            annotation.setTextAttributes(JavaScriptSyntaxHighlighter.CLASS);
            return;
        } else if (element.getContext() instanceof JavaScriptVariableDeclaration ||
            element.getContext() instanceof JavaScriptImportedBinding) {
            Annotation annotation = holder.createInfoAnnotation(element, null);
            annotation.setTextAttributes(JavaScriptSyntaxHighlighter.VARIABLE);
            return;
        } else if (isUseParameterSet(element)) {
            Annotation annotation = holder.createInfoAnnotation(element, null);
            annotation.setTextAttributes(JavaScriptSyntaxHighlighter.PARAMETER);
        } else if (isExpectElementTypeOfTwoLayer(element, JavaScriptTypes.KEY)) {
            Annotation annotation = holder.createInfoAnnotation(element, null);
            if (checkObjectValue(element)) {
                annotation.setTextAttributes(JavaScriptSyntaxHighlighter.FUNCTION_NAME);
            } else {
                annotation.setTextAttributes(JavaScriptSyntaxHighlighter.OBJECT_KEY);
            }
        } else if (element.getContext() instanceof JavaScriptPrimaryExpression && (
            isExpectElementTypeOfThreeLayer(element, JavaScriptTypes.CALL_EXPRESSION) ||
                isExpectElementTypeOfTwoLayer(element, JavaScriptTypes.MEMBER_EXPRESSION))) {
            Annotation annotation = holder.createInfoAnnotation(element, null);
            annotation.setTextAttributes(JavaScriptSyntaxHighlighter.VARIABLE);
        } else if (element.getContext() instanceof JavaScriptIdentifierName &&
            isExpectElementTypeOfTwoLayer(element, JavaScriptTypes.MEMBER_EXPRESSION)) {
            Annotation annotation = holder.createInfoAnnotation(element, null);
            annotation.setTextAttributes(JavaScriptSyntaxHighlighter.ATTRIBUTE);
        } else if (element.getContext() instanceof JavaScriptPrimaryExpression) {
            Annotation annotation = holder.createInfoAnnotation(element, null);
            annotation.setTextAttributes(JavaScriptSyntaxHighlighter.VARIABLE);
        }
    }

    /**
     * True when the identifier's context is a parameter, a destructuring parameter or a formal
     * parameter list.
     */
    private boolean isUseParameterSet(@NotNull PsiElement element) {
        return element.getContext() instanceof JavaScriptParameter ||
            element.getContext() instanceof JavaScriptDestructuringParameter ||
            element.getContext() instanceof JavaScriptFormalParameterList;
    }

    /**
     * && binds tighter than ||, so the call-expression check applies only to the identifier-name
     * case; declaration, expression and method names match on context alone.
     */
    private boolean isUseFunctionSet(@NotNull PsiElement element) {
        return element.getContext() instanceof JavaScriptFunctionDeclaration ||
            element.getContext() instanceof JavaScriptFunctionExpression ||
            element.getContext() instanceof JavaScriptMethodDefinition ||
            element.getContext() instanceof JavaScriptIdentifierName &&
                isExpectElementTypeOfThreeLayer(element, JavaScriptTypes.CALL_EXPRESSION);
    }

    /**
     * Compares the type of the third ancestor with elementType, returning false as soon as an
     * ancestor or the third one's AST node is missing.
     */
    private boolean isExpectElementTypeOfThreeLayer(PsiElement element, IElementType elementType) {
        PsiElement parentElement = element.getParent();
        if (null == parentElement) {
            return false;
        }
        parentElement = parentElement.getParent();
        if (null == parentElement) {
            return false;
        }
        parentElement = parentElement.getParent();
        return parentElement != null && parentElement.getNode() != null &&
            parentElement.getNode().getElementType() == elementType;
    }

    /**
     * Same as the three-layer check, but it stops at the grandparent.
     */
    private boolean isExpectElementTypeOfTwoLayer(PsiElement element, IElementType elementType) {
        PsiElement parentElement = element.getParent();
        if (null == parentElement) {
            return false;
        }
        parentElement = parentElement.getParent();
        if (null == parentElement) {
            return false;
        }
        return parentElement.getNode() != null && parentElement.getNode().getElementType() == elementType;
    }

    /**
     * Climbs three parents from the identifier and asks whether that ancestor's last child is a
     * function expression; a missing ancestor gives false, including the third, which
     * isFunctionExpression receives as null.
     */
    private boolean checkObjectValue(PsiElement element) {
        PsiElement parentElement = element;
        for (int rTimes = 0; rTimes < 3; rTimes++) {
            if (null == parentElement) {
                return false;
            }
            parentElement = parentElement.getParent();
        }
        return isFunctionExpression(parentElement);
    }

    private boolean isFunctionExpression(PsiElement parentElement) {
        PsiElement lastChildElement = parentElement != null ? parentElement.getLastChild() : null;
        return lastChildElement != null && lastChildElement.getNode() != null &&
            lastChildElement.getNode().getElementType() == JavaScriptTypes.FUNCTION_EXPRESSION;
    }

    /**
     * Only leaf tokens are compared, so any composite element gives false even if its node type
     * matches.
     */
    private boolean checkElementType(PsiElement element, IElementType type) {
        if (!(element instanceof LeafPsiElement)) {
            return false;
        }
        return ((LeafPsiElement) element).getElementType().equals(type);
    }

    /**
     * For a = b = c the list holds b = c and then c; each entry's parent's first child is one
     * target, so b is checked first and then a. On the first failure a single error is put on the
     * first child of the element being annotated, and checking stops.
     */
    private void annotateAssignment(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (!assignSet.contains(element.getClass())) {
            return;
        }
        PsiElement lastChild = element.getLastChild();
        List<PsiElement> rightParts = new ArrayList<>();
        rightParts.add(lastChild);
        // expand right part
        while (lastChild != null && assignSet.contains(lastChild.getClass())) {
            lastChild = lastChild.getLastChild();
            rightParts.add(lastChild);
        }
        // check right part
        while (!rightParts.isEmpty()) {
            // Entries are taken from the end, so inner assignments are checked before outer ones;
            // the list empties only if every target passes.
            if (isLeftValue(rightParts.get(rightParts.size() - 1))) {
                rightParts.remove(rightParts.size() - 1);
            } else {
                holder.createErrorAnnotation(element.getFirstChild(), "Invalid left-hand side in assignment expression");
                return;
            }
        }
    }

    /**
     * check if it is left value
     * @param element psi component
     * @return judge result
     */
    private boolean isLeftValue(@NotNull PsiElement element) {
        // The element's parent is the assignment whose right operand it is, so this first child is
        // that assignment's target.
        PsiElement leftPart = element.getParent().getFirstChild();
        if (!leftValueSet.contains(leftPart.getClass())) {
            // does not belong to any of left value expressions
            return false;
        }
        // A primary expression whose first child is not an IDENTIFIER leaf token fails here, while
        // destructuring patterns, array and object literals and member expressions pass on their
        // class alone.
        if (leftPart instanceof JavaScriptPrimaryExpression) {
            // a primary expression must be a plain identifier
            return checkElementType(leftPart.getFirstChild(), JavaScriptTypes.IDENTIFIER);
        }
        return true;
    }

    /**
     * Applies only to parameters whose first child is the DOT_DOT_DOT token; other parameters
     * return early.
     */
    private void annotateRestParameter(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (!(element instanceof JavaScriptParameter) && !(element instanceof JavaScriptDestructuringParameter)) {
            return;
        }
        PsiElement firstChild = element.getFirstChild();
        if (!checkElementType(firstChild, JavaScriptTypes.DOT_DOT_DOT)) {
            return;
        }
        // Example: for ...a the last child is a itself, so there is no error; for ...a = 1 the
        // last child is the value 1, which is neither a nor ASSIGN, so the error is raised.
        PsiElement assign = element.getLastChild();
        // The error is raised only when the last child is neither the first token after the dots
        // that is not whitespace or a comment nor an ASSIGN token.
        if (!assign.equals(PsiTreeUtil.skipSiblingsForward(firstChild, PsiWhiteSpace.class, PsiComment.class))
            && !checkElementType(assign, JavaScriptTypes.ASSIGN)) {
            holder.createErrorAnnotation(element, "Rest parameter should not be initialized");
        }
        // Every sibling after the rest parameter that is not a comma text, whitespace or a comment is
        // reported, one error each.
        for (PsiElement curPos = element.getNextSibling(); curPos != null; curPos = curPos.getNextSibling()) {
            // Comparing text rather than token type means that any sibling whose text is exactly a
            // comma is skipped.
            if (!curPos.getText().equals(",") && !(curPos instanceof PsiWhiteSpace) && !(curPos instanceof PsiComment)) {
                holder.createErrorAnnotation(curPos, "No parameter is allowed after rest parameter");
            }
        }
    }
}

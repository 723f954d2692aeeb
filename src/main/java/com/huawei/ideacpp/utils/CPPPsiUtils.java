/*
 * Static helpers over the C++ PSI tree: a sibling lookup that steps over whitespace, two edits
 * that detach a node from its parent's AST along with nearby commas or whitespace, type tests that
 * sort expression nodes into assignment and value kinds, and a walk that climbs from a name to the
 * declaration or function definition that owns it. The methods share no state and can be called in
 * any order. The two removal methods edit the AST in place through the parent node, while the
 * others only read the tree.
 */
package com.huawei.ideacpp.utils;

import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPAddAssignExpression;
import com.huawei.ideacpp.psi.CPPAddExpression;
import com.huawei.ideacpp.psi.CPPAddressOfExpression;
import com.huawei.ideacpp.psi.CPPArrayIndexExpression;
import com.huawei.ideacpp.psi.CPPAssignExpression;
import com.huawei.ideacpp.psi.CPPAssignmentExpression;
import com.huawei.ideacpp.psi.CPPBitAndAssignExpression;
import com.huawei.ideacpp.psi.CPPBitAndExpression;
import com.huawei.ideacpp.psi.CPPBitOrAssignExpression;
import com.huawei.ideacpp.psi.CPPBitOrExpression;
import com.huawei.ideacpp.psi.CPPBitXorAssignExpression;
import com.huawei.ideacpp.psi.CPPBitXorExpression;
import com.huawei.ideacpp.psi.CPPCastExpression;
import com.huawei.ideacpp.psi.CPPCommaExpression;
import com.huawei.ideacpp.psi.CPPConstCastExpression;
import com.huawei.ideacpp.psi.CPPConstantExpression;
import com.huawei.ideacpp.psi.CPPDeleteExpression;
import com.huawei.ideacpp.psi.CPPDereferenceExpression;
import com.huawei.ideacpp.psi.CPPDestructorId;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPDivideAssignExpression;
import com.huawei.ideacpp.psi.CPPDivideExpression;
import com.huawei.ideacpp.psi.CPPDynamicCastExpression;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPEqualExpression;
import com.huawei.ideacpp.psi.CPPFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPGreaterThanExpression;
import com.huawei.ideacpp.psi.CPPGreaterThanOrEqualExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPLambdaExpression;
import com.huawei.ideacpp.psi.CPPLeftShiftAssignExpression;
import com.huawei.ideacpp.psi.CPPLeftShiftExpression;
import com.huawei.ideacpp.psi.CPPLessThanExpression;
import com.huawei.ideacpp.psi.CPPLessThanOrEqualExpression;
import com.huawei.ideacpp.psi.CPPLogicalAndExpression;
import com.huawei.ideacpp.psi.CPPLogicalOrExpression;
import com.huawei.ideacpp.psi.CPPMinusAssignExpression;
import com.huawei.ideacpp.psi.CPPMinusExpression;
import com.huawei.ideacpp.psi.CPPModuloAssignExpression;
import com.huawei.ideacpp.psi.CPPModuloExpression;
import com.huawei.ideacpp.psi.CPPMultiplyAssignExpression;
import com.huawei.ideacpp.psi.CPPMultiplyExpression;
import com.huawei.ideacpp.psi.CPPNewExpression;
import com.huawei.ideacpp.psi.CPPNotEqualExpression;
import com.huawei.ideacpp.psi.CPPNotExpression;
import com.huawei.ideacpp.psi.CPPNumifyExpression;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPPointerFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPQualifiedId;
import com.huawei.ideacpp.psi.CPPReinterpretCastExpression;
import com.huawei.ideacpp.psi.CPPRightShiftAssignExpression;
import com.huawei.ideacpp.psi.CPPRightShiftExpression;
import com.huawei.ideacpp.psi.CPPStaticCastExpression;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPThrowExpression;
import com.huawei.ideacpp.psi.CPPTypeIdExpression;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPPsiUtils {
    /**
     * Walks next or previous siblings, chosen by right, until one is not PsiWhiteSpace, and
     * returns that sibling. Returns null when e is null or only whitespace remains. Comments are
     * not PsiWhiteSpace, so they are returned.
     */
    @Nullable
    public static PsiElement getSiblingSkippingWhitespace(@Nullable PsiElement e, boolean right) {
        if (e == null) {
            return null;
        }
        PsiElement tmp;
        // All stepping happens in the for header and the body is empty; the loop stops on the
        // first non-whitespace node or on null.
        for (tmp = right ? e.getNextSibling() : e.getPrevSibling(); tmp instanceof PsiWhiteSpace; tmp = right ? tmp.getNextSibling() : tmp.getPrevSibling()) {
        }

        return tmp;
    }

    // Removes an element from a comma separated list together with one adjacent comma and the whitespace around it
    public static void removeListElement(CPPPsiElement toRemove) {
        // commaToRemove stays null for a lone element, in which case only the element itself is
        // deleted and any collected whitespace is left in place.
        ASTNode commaToRemove = null;
        ASTNode deleteThis = toRemove.getNode();
        ASTNode check = deleteThis;
        List<ASTNode> deleteWhitespace = new ArrayList<>();

        // First look left for a separating comma, collecting whitespace nodes passed on the way;
        // other nodes are stepped over without stopping. For "x, y" with y removed, this collects
        // " " and then stops at ",".
        while ((check = check.getTreePrev()) != null) {
            if (check.getElementType() == CPPElementTypes.commaToken) {
                commaToRemove = check;
                break;
            } else if (check.getElementType() == TokenType.WHITE_SPACE) {
                deleteWhitespace.add(check);
            }
        }

        // No comma to the left means the element is first in the list, so search rightwards
        // instead and discard the whitespace gathered so far.
        if (check == null) {
            check = deleteThis;
            deleteWhitespace.clear();

            // Rightward, the scan keeps going until it has seen a comma and then reaches a
            // non-whitespace node, so whitespace on both sides of the comma is collected. For "x,
            // y" with x removed, it collects "," and " ", stops at y, and leaves "y".
            while ((check = check.getTreeNext()) != null) {
                if (check.getElementType() == CPPElementTypes.commaToken) {
                    commaToRemove = check;
                } else if (check.getElementType() == TokenType.WHITE_SPACE) {
                    deleteWhitespace.add(check);
                } else {
                    if (commaToRemove != null) {
                        break;
                    }
                }
            }
        }

        // Every node found came from deleteThis's own siblings, so all of them are removed through
        // this one parent node.
        ASTNode parentNode = toRemove.getParent().getNode();
        parentNode.removeChild(deleteThis);

        // Whitespace is removed only together with a comma, so removing a sole element keeps the
        // surrounding spacing.
        if (commaToRemove != null) {
            parentNode.removeChild(commaToRemove);

            for (ASTNode tmp : deleteWhitespace) {
                parentNode.removeChild(tmp);
            }
        }
    }

    /**
     * Removes a declaration and tidies its line: preceding spacing is dropped only if it has no
     * line break, and following whitespace is dropped only if it holds one. For "\n    int a;\n
     * int b;" with the first declaration removed, the result is "\n    int b;".
     */
    public static void removeDeclaration(CPPPsiElement deleteDeclaration) {
        ASTNode declNode = deleteDeclaration.getNode();
        ASTNode declParent = deleteDeclaration.getParent().getNode();
        // Neighbours are read before removal so they refer to the declaration's original siblings.
        ASTNode maybeWhitespaceBefore = declNode.getTreePrev();
        ASTNode maybeWhitespaceAfter = declNode.getTreeNext();
        declParent.removeChild(declNode);

        if (maybeWhitespaceBefore != null
                && maybeWhitespaceBefore.getElementType() == TokenType.WHITE_SPACE
                && !maybeWhitespaceBefore.getText().contains("\n")) {
            declParent.removeChild(maybeWhitespaceBefore);
        }

        if (maybeWhitespaceAfter != null
                && maybeWhitespaceAfter.getElementType() == TokenType.WHITE_SPACE
                && maybeWhitespaceAfter.getText().contains("\n")) {
            declParent.removeChild(maybeWhitespaceAfter);
        }
    }

    /**
     * True only for the plain and compound assignment node types listed; null or any other element
     * gives false because instanceof fails.
     */
    public static boolean isAssignmentExpression(PsiElement element) {
        return element instanceof CPPBitXorAssignExpression
                || element instanceof CPPAddAssignExpression
                || element instanceof CPPLeftShiftAssignExpression
                || element instanceof CPPModuloAssignExpression
                || element instanceof CPPRightShiftAssignExpression
                || element instanceof CPPMultiplyAssignExpression
                || element instanceof CPPBitAndAssignExpression
                || element instanceof CPPAssignExpression
                || element instanceof CPPAssignmentExpression
                || element instanceof CPPBitOrAssignExpression
                || element instanceof CPPMinusAssignExpression
                || element instanceof CPPDivideAssignExpression;

    }

    /**
     * True for the operator, comparison, cast, new/delete, throw, lambda, constant and indexing
     * node types listed. Assignments and id expressions are not in the list, so they give false,
     * as does null.
     */
    public static boolean isValueExpression(PsiElement element) {
        return element instanceof CPPMinusExpression
                || element instanceof CPPBitOrExpression
                || element instanceof CPPAddressOfExpression
                || element instanceof CPPAddExpression
                || element instanceof CPPLeftShiftExpression
                || element instanceof CPPDeleteExpression
                || element instanceof CPPGreaterThanExpression
                || element instanceof CPPLogicalOrExpression
                || element instanceof CPPNewExpression
                || element instanceof CPPMultiplyExpression
                || element instanceof CPPConstCastExpression
                || element instanceof CPPEqualExpression
                || element instanceof CPPLessThanExpression
                || element instanceof CPPDereferenceExpression
                || element instanceof CPPDynamicCastExpression
                || element instanceof CPPLogicalAndExpression
                || element instanceof CPPLessThanOrEqualExpression
                || element instanceof CPPCastExpression
                || element instanceof CPPTypeIdExpression
                || element instanceof CPPConstantExpression
                || element instanceof CPPNumifyExpression
                || element instanceof CPPRightShiftExpression
                || element instanceof CPPThrowExpression
                || element instanceof CPPNotEqualExpression
                || element instanceof CPPCommaExpression
                || element instanceof CPPNotExpression
                || element instanceof CPPDivideExpression
                || element instanceof CPPStaticCastExpression
                || element instanceof CPPBitXorExpression
                || element instanceof CPPBitAndExpression
                || element instanceof CPPLambdaExpression
                || element instanceof CPPArrayIndexExpression
                || element instanceof CPPReinterpretCastExpression
                || element instanceof CPPModuloExpression
                || element instanceof CPPGreaterThanOrEqualExpression;
    }

    /**
     * Climbs from a name toward the construct that declares it, applying each step at most once
     * and in this order. An identifier, destructor id, qualified id or id expression each moves up
     * to its parent.
     */
    public static PsiElement findEnclosingDeclarator(@NotNull PsiElement e) {
        PsiElement out = e;

        if (out instanceof CPPIdentifier)
            out = out.getParent();

        if (out instanceof CPPDestructorId)
            out = out.getParent();

        if (out instanceof CPPQualifiedId)
            out = out.getParent();

        if (out instanceof CPPIdExpression)
            out = out.getParent();

        // A plain or abstract declarator maps to its nearest enclosing init, parameter or struct
        // declarator. getParentOfType looks only above the element, and if none is found the null
        // falls through and is returned.
        if (out instanceof CPPAbstractDeclarator || out instanceof CPPDirectDeclarator)
            out = PsiTreeUtil.getParentOfType(out,
                                              CPPInitDeclarator.class,
                                              CPPParameterDeclaration.class,
                                              CPPStructDeclarator.class);

        // This step only sees a function declarator when the chain stopped on one directly, since
        // the step above never yields these types. The result is the enclosing function
        // definition, or null.
        if (out instanceof CPPFunctionDeclarator || out instanceof CPPDirectFunctionDeclarator || out instanceof CPPPointerFunctionDeclarator)
            out = PsiTreeUtil.getParentOfType(out, CPPFunctionDefinition.class);

        // If no step matched, the input element itself is returned.
        return out;
    }
}

/*
 * Flags each function definition whose body can reach its end without returning a value, marking
 * the closing brace with a "Missing return statement" error and an AddReturnFix. Functions named
 * main, functions returning void, and functions whose declarator type is not a FunctionType are
 * skipped. The inner Analysis walks statements recursively and decides, for each one, whether
 * control never continues past it. During that walk it also warns on every statement that follows
 * such a jump and offers DeleteUnreachableStatement. Loops, if statements and switch statements
 * each have their own rule for when they count as jumping.
 */
package com.huawei.ideacpp.analysis;

import com.huawei.ideacpp.psi.CPPBreakStatement;
import com.huawei.ideacpp.psi.CPPCaseStatement;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPContinueStatement;
import com.huawei.ideacpp.psi.CPPDefaultStatement;
import com.huawei.ideacpp.psi.CPPDoWhileStatement;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPForStatement;
import com.huawei.ideacpp.psi.CPPFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPGotoStatement;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIfStatement;
import com.huawei.ideacpp.psi.CPPPpDirective;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPReturnStatement;
import com.huawei.ideacpp.psi.CPPSwitchStatement;
import com.huawei.ideacpp.psi.CPPThrowExpression;
import com.huawei.ideacpp.psi.CPPWhileStatement;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class CheckFlow implements Annotator {

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // Only function definitions are checked; each annotate call builds its own Analysis, so no
        // state is shared between functions.
        if (!(element instanceof CPPFunctionDefinition)) return;
        Analysis analysis = new Analysis(holder);
        final CPPFunctionDefinition function = (CPPFunctionDefinition) element;
        boolean fallThrough;
        {
            // This is the first compound statement found below the definition in tree order.
            CPPCompoundStatement body = PsiTreeUtil.findChildOfType(function, CPPCompoundStatement.class);
            // A definition with no compound body counts as falling through.
            fallThrough = analysis.canFallThrough(body);
        }
        if (fallThrough) {
            CPPFunctionDeclarator declarator = PsiTreeUtil.getChildOfType(element, CPPFunctionDeclarator.class);
            String name = null;
            if (declarator != null) {
                CPPIdExpression idExpr = PsiTreeUtil.findChildOfType(declarator, CPPIdExpression.class);
                if (idExpr != null && idExpr.getCPPName() != null) {
                    name = idExpr.getCPPName().toString();
                }
            }
            // main is exempt because reaching the end of main is defined to return 0.
            if ("main".equals(name)) return;
            CPPType returnType;
            {
                CPPType type = function.getTypeOfDeclarator();
                if (!(type instanceof FunctionType)) return;
                returnType = ((FunctionType) type).getReturnType();
            }
            if (returnType == null) return;
            if (BuiltinType.VOID.isEquivalentTo(returnType)) return;
            PsiElement lastChild = function.getClosingCurly();
            if (lastChild != null) {
                // The error is anchored on the closing brace, and AddReturnFix inserts its text at
                // that same spot.
                Annotation annotation = holder.createErrorAnnotation(lastChild, "Missing return statement");
                annotation.registerFix(new AddReturnFix(function, returnType));
            }
        }
    }

    private static class Analysis {
        private AnnotationHolder holder;
        Analysis(AnnotationHolder holder) {
            this.holder = holder;
        }

        /**
         * A null block, for example the body of a loop written without braces, counts as falling
         * through.
         */
        final boolean canFallThrough(CPPCompoundStatement compound) {
            if (compound == null) {
                return true;
            }
            // Despite its name, this flag turns true when some statement other than break or
            // continue jumps, and the method returns its negation. A block therefore falls through
            // only when none of its statements jump.
            boolean canFallThrough = false;
            PsiElement[] elements = compound.getChildren();
            boolean previousStatementJumps = false;
            for (PsiElement element : elements) {
                // Preprocessor directives and non-CPP children such as braces and whitespace are
                // skipped: they are never flagged and do not end a run of unreachable code.
                if (element instanceof CPPPsiElement && !(element instanceof CPPPpDirective)) {
                    reportUnreachable(previousStatementJumps, element);
                    final boolean thisStatementJumps = statementJumps((CPPPsiElement) element);
                    boolean isLoopControl = element instanceof CPPContinueStatement || element instanceof CPPBreakStatement;
                    // break and continue do not stop the block from falling through, so a loop
                    // body ending in break still lets the loop finish. They still set
                    // previousStatementJumps, so code after them is flagged.
                    canFallThrough |= thisStatementJumps && !isLoopControl;
                    previousStatementJumps = thisStatementJumps;
                }
            }
            return !canFallThrough;
        }

        private void reportUnreachable(boolean previousStatementJumps, PsiElement element) {
            if (previousStatementJumps) {
                Annotation annotation = holder.createWarningAnnotation(element, "Unreachable code");
                annotation.registerFix(new DeleteUnreachableStatement(element));
            }
        }

        // Returns true if control never continues past the statement.
        private boolean statementJumps(CPPPsiElement element) {
            if (element instanceof CPPCompoundStatement) {
                return !canFallThrough((CPPCompoundStatement) element);
            }
            else if (element instanceof CPPForStatement) {
                // A for or while loop jumps only when its body cannot fall through and its
                // condition always holds. "while (1) { return 0; }" jumps, while "while (1) {
                // break; }" does not, because break leaves the body able to fall through.
                return !canFallThrough(PsiTreeUtil.findChildOfType(element, CPPCompoundStatement.class)) && conditionAlwaysHolds(element);
            }
            else if (element instanceof CPPWhileStatement) {
                return !canFallThrough(PsiTreeUtil.findChildOfType(element, CPPCompoundStatement.class)) && conditionAlwaysHolds(element);
            }
            else if (element instanceof CPPDoWhileStatement) {
                // The condition is ignored because a do-while body always runs at least once.
                return !canFallThrough(PsiTreeUtil.findChildOfType(element, CPPCompoundStatement.class));
            }
            else if (element instanceof CPPIfStatement) {
                return !ifCanFallThrough((CPPIfStatement) element);
            }
            else if (element instanceof CPPSwitchStatement) {
                return !switchCanFallThrough((CPPSwitchStatement) element);
            }
            else {
                // Any other statement jumps only if it is a return, goto, break, continue or throw
                // expression statement.
                return element instanceof CPPReturnStatement
                        || element instanceof CPPGotoStatement
                        || element instanceof CPPBreakStatement
                        || element instanceof CPPContinueStatement
                        || (element instanceof CPPExpressionStatement &&
                        ((CPPExpressionStatement) element).getExpression() instanceof CPPThrowExpression);
            }
        }

        // A loop may run zero times unless its condition is absent, true or a nonzero constant.
        private static boolean conditionAlwaysHolds(CPPPsiElement loop) {
            PsiElement condition;
            if (loop instanceof CPPWhileStatement) {
                condition = ((CPPWhileStatement) loop).getExpression();
            } else {
                // This takes the element just before the loop's first semicolon token. If that
                // element is not an expression, as in for(;;) where it is the opening parenthesis,
                // the loop counts as endless.
                ASTNode semicolon = loop.getNode().findChildByType(CPPElementTypes.semicolonToken);
                condition = semicolon == null ? null : PsiTreeUtil.skipWhitespacesAndCommentsBackward(semicolon.getPsi());
                if (condition != null && !(condition instanceof CPPExpression)) return true;
            }
            // Matches "true" or text starting with a digit from 1 to 9, so "1", "10" and "1u" hold
            // while "0" and "x" do not.
            return condition != null && condition.getText().matches("true|[1-9]\\w*");
        }

        boolean canFallThrough(CPPPsiElement element) {
            return !statementJumps(element);
        }

        private boolean ifCanFallThrough(CPPIfStatement ifStatement) {
            boolean hasElse = false;
            boolean lastWasElse = false;
            // TokenSet.andNot(TokenSet.ANY, ...) is empty in the 183 platform: skip the white space here instead
            for (ASTNode node : ifStatement.getNode().getChildren(null)) {
                if (TokenSet.WHITE_SPACE.contains(node.getElementType())) continue;
                if (lastWasElse) {
                    hasElse = true;
                }
                // hasElse becomes true once any non-whitespace node follows an else token.
                lastWasElse = node.getElementType().equals(CPPElementTypes.upperElseToken);
            }
            // Without an else, a false condition skips the branch, so the if statement falls
            // through.
            if (!hasElse) return true;

            CPPPsiElement[] expressionAndStatements = PsiTreeUtil.getChildrenOfType(ifStatement, CPPPsiElement.class);
            if (expressionAndStatements == null) return false;

            // skip(1) drops the condition, the first PSI child. The statement falls through if any
            // branch can, so "if (x) return 1; else return 2;" jumps.
            return Stream.of(expressionAndStatements)
                    .skip(1)
                    .anyMatch(this::canFallThrough);
        }

        private boolean switchCanFallThrough(CPPSwitchStatement switchStatement) {
            CPPCompoundStatement switchBody = PsiTreeUtil.findChildOfType(switchStatement, CPPCompoundStatement.class);
            if (switchBody == null) return true;

            PsiElement[] elements = switchBody.getChildren();

            boolean hadJump = false;
            boolean hadBreak = false;
            boolean hadDefault = false;
            // Starting true means statements before the first case label are reported as
            // unreachable.
            boolean previousStatementJumps = true;
            for (PsiElement element : elements) {
                if (element instanceof CPPPsiElement) {
                    boolean isCaseOrDefault = false;
                    if (element instanceof CPPCaseStatement || element instanceof CPPDefaultStatement) {
                        isCaseOrDefault = true;
                        // Each label resets hadJump, so at the end it reflects only the section
                        // after the last label.
                        hadJump = false;
                        hadDefault |= element instanceof CPPDefaultStatement;
                    }
                    reportUnreachable(previousStatementJumps && !isCaseOrDefault, element);
                    CPPPsiElement statement;
                    if (isCaseOrDefault) {
                        // For a label, the statement analysed is its last PSI child. If there is
                        // none, statementJumps gets null and returns false.
                        statement = lastPsiChild(element);
                    } else {
                        statement = (CPPPsiElement) element;
                    }
                    final boolean thisStatementJumps = statementJumps(statement);
                    boolean isBreak = statement instanceof CPPBreakStatement;
                    hadBreak |= isBreak;
                    hadJump |= thisStatementJumps && !isBreak;
                    previousStatementJumps = thisStatementJumps;
                }
            }
            // The switch falls through if it contains any break, has no default, or its last
            // section does not jump. "switch (x) { case 1: return 1; default: return 0; }" has a
            // default, no break and a final return, so it jumps.
            return hadBreak || !hadJump || !hadDefault;
        }

        private static CPPPsiElement lastPsiChild(PsiElement element) {
            PsiElement[] array = element.getChildren();
            List<PsiElement> elements = Arrays.asList(array);
            // Arrays.asList is backed by the array, so reversing it reorders the array in place
            // and the loop scans the children from last to first.
            Collections.reverse(elements);
            for (PsiElement child : elements) {
                if (child instanceof CPPPsiElement) {
                    return (CPPPsiElement) child;
                }
            }
            return null;
        }

    }
}

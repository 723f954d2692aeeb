/*
 * Represents a parsed while loop in the PSI tree by wrapping its AST node and exposing the loop's
 * parts through typed getters. Every getter calls PsiTreeUtil.getChildOfType, which looks only at
 * this node's direct children and returns the first one that is an instance of the requested
 * class, or null if there is none. Because the search stops at direct children, a statement inside
 * a braced body is never returned here; only the compound statement that holds it is. The getters
 * share no state and can be called in any order, and each one re-scans the children on every call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBreakStatement;
import com.huawei.ideacpp.psi.CPPCaseStatement;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPContinueStatement;
import com.huawei.ideacpp.psi.CPPDefaultStatement;
import com.huawei.ideacpp.psi.CPPDoWhileStatement;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPForRangeStatement;
import com.huawei.ideacpp.psi.CPPForStatement;
import com.huawei.ideacpp.psi.CPPGotoStatement;
import com.huawei.ideacpp.psi.CPPIfStatement;
import com.huawei.ideacpp.psi.CPPLabeledStatement;
import com.huawei.ideacpp.psi.CPPReturnStatement;
import com.huawei.ideacpp.psi.CPPSwitchStatement;
import com.huawei.ideacpp.psi.CPPTryStatement;
import com.huawei.ideacpp.psi.CPPWhileStatement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPWhileStatementImpl extends ASTWrapperPsiElement implements CPPWhileStatement {
    /**
     * The wrapped node is the only state, and every getter reads its children afresh, so results
     * follow edits to the tree.
     */
    public CPPWhileStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
    }

    @Nullable
    @Override
    public CPPBreakStatement getBreakStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPBreakStatement.class);
    }

    @Nullable
    @Override
    public CPPCaseStatement getCaseStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPCaseStatement.class);
    }

    @Nullable
    @Override
    public CPPCompoundStatement getCompoundStatement() {
        // This is non-null when the body is a braced block; the statements inside the block must
        // be reached through the returned compound statement.
        return PsiTreeUtil.getChildOfType(this, CPPCompoundStatement.class);
    }

    @Nullable
    @Override
    public CPPContinueStatement getContinueStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPContinueStatement.class);
    }

    @Nullable
    @Override
    public CPPDefaultStatement getDefaultStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPDefaultStatement.class);
    }

    @Nullable
    @Override
    public CPPDoWhileStatement getDoWhileStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPDoWhileStatement.class);
    }

    @Nullable
    @Override
    public CPPExpression getExpression() {
        // Returns the first direct child that is a CPPExpression; in while (x) body that is the
        // condition x, and the result is null when no such child exists.
        return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

    @Nullable
    @Override
    public CPPExpressionStatement getExpressionStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPExpressionStatement.class);
    }

    @Nullable
    @Override
    public CPPForRangeStatement getForRangeStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPForRangeStatement.class);
    }

    @Nullable
    @Override
    public CPPForStatement getForStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPForStatement.class);
    }

    @Nullable
    @Override
    public CPPGotoStatement getGotoStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPGotoStatement.class);
    }

    @Nullable
    @Override
    public CPPIfStatement getIfStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPIfStatement.class);
    }

    @Nullable
    @Override
    public CPPLabeledStatement getLabeledStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPLabeledStatement.class);
    }

    @Nullable
    @Override
    public CPPReturnStatement getReturnStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPReturnStatement.class);
    }

    @Nullable
    @Override
    public CPPSwitchStatement getSwitchStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPSwitchStatement.class);
    }

    @Nullable
    @Override
    public CPPTryStatement getTryStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPTryStatement.class);
    }

    @Nullable
    @Override
    public CPPWhileStatement getWhileStatement() {
        // Finds a while loop that is a direct child, as in while (a) while (b) f();, where it
        // returns the inner loop; it never returns this element itself, because only children are
        // searched.
        return PsiTreeUtil.getChildOfType(this, CPPWhileStatement.class);
    }
}

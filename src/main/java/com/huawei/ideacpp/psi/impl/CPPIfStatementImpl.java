/*
 * Exposes the children of an if-statement node in the C++ syntax tree through typed getters. Each
 * getter asks PsiTreeUtil to scan only the direct children of this wrapped AST node for one
 * element class. Results follow source order, and anything nested inside a child element is left
 * to that child. Nothing is cached, so every call rescans the current children. The getters share
 * no state and can be called in any order.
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

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPIfStatementImpl extends ASTWrapperPsiElement implements CPPIfStatement {

    /**
     * Wraps an existing AST node, which supplies the children that every getter below walks.
     */
    public CPPIfStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Returns an empty list, not null, when no attribute-specifier sequence sits directly under
     * this node; two such children give a two-element list in source order.
     */
    @NotNull
    @Override
    public List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAttributeSpecifierSeq.class);
    }

    @NotNull
    @Override
    public List<CPPBreakStatement> getBreakStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBreakStatement.class);
    }

    @NotNull
    @Override
    public List<CPPCaseStatement> getCaseStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPCaseStatement.class);
    }

    /**
     * Only the compound statement itself is returned; statements written inside its braces are its
     * own children and do not appear in the other lists here.
     */
    @NotNull
    @Override
    public List<CPPCompoundStatement> getCompoundStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPCompoundStatement.class);
    }

    @NotNull
    @Override
    public List<CPPContinueStatement> getContinueStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPContinueStatement.class);
    }

    @NotNull
    @Override
    public List<CPPDefaultStatement> getDefaultStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDefaultStatement.class);
    }

    @NotNull
    @Override
    public List<CPPDoWhileStatement> getDoWhileStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPDoWhileStatement.class);
    }

    /**
     * Returns the first direct CPPExpression child, or null when there is none; any later
     * expression child is not reachable through this getter.
     */
    @Nullable
    @Override
    public CPPExpression getExpression() {
        return PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

    @NotNull
    @Override
    public List<CPPExpressionStatement> getExpressionStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpressionStatement.class);
    }

    @NotNull
    @Override
    public List<CPPForRangeStatement> getForRangeStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPForRangeStatement.class);
    }

    @NotNull
    @Override
    public List<CPPForStatement> getForStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPForStatement.class);
    }

    @NotNull
    @Override
    public List<CPPGotoStatement> getGotoStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPGotoStatement.class);
    }

    /**
     * Lists only if-statements that are direct children, so the search goes one level deep; an if
     * inside one of these is found by calling this getter on that child.
     */
    @NotNull
    @Override
    public List<CPPIfStatement> getIfStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIfStatement.class);
    }

    @NotNull
    @Override
    public List<CPPLabeledStatement> getLabeledStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPLabeledStatement.class);
    }

    @NotNull
    @Override
    public List<CPPReturnStatement> getReturnStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPReturnStatement.class);
    }

    @NotNull
    @Override
    public List<CPPSwitchStatement> getSwitchStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSwitchStatement.class);
    }

    @NotNull
    @Override
    public List<CPPTryStatement> getTryStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTryStatement.class);
    }

    /**
     * Like the other list getters, this returns the result of a fresh scan of the children, so a
     * list kept across tree edits can go stale.
     */
    @NotNull
    @Override
    public List<CPPWhileStatement> getWhileStatementList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPWhileStatement.class);
    }
}

/*
 * Models a range-based for statement: the declaration and initializer parts come from
 * getForRangeDeclaration and getForRangeInitialier, and the loop body is read through one getter
 * per statement kind. Every getter scans only this node's direct children and returns the first
 * that is an instance of the requested interface. Statements inside a compound body are therefore
 * grandchildren and are reached through getCompoundStatement, not here. Only the declaration
 * getter refuses to return null, and nothing is cached, so each call rescans the children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBreakStatement;
import com.huawei.ideacpp.psi.CPPCaseStatement;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPContinueStatement;
import com.huawei.ideacpp.psi.CPPDefaultStatement;
import com.huawei.ideacpp.psi.CPPDoWhileStatement;
import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPForRangeDeclaration;
import com.huawei.ideacpp.psi.CPPForRangeInitialier;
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

public class CPPForRangeStatementImpl extends ASTWrapperPsiElement implements
        CPPForRangeStatement {

    public CPPForRangeStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        // Attributes found here are direct children of the statement; attributes inside the
        // declaration belong to that child and are read through CPPForRangeDeclaration.
        return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
    }

    @Override
    @Nullable
    public CPPBreakStatement getBreakStatement() {
        // The break, case, continue and other statement getters return null unless that exact
        // statement kind sits directly under this node.
        return PsiTreeUtil.getChildOfType(this, CPPBreakStatement.class);
    }

    @Override
    @Nullable
    public CPPCaseStatement getCaseStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPCaseStatement.class);
    }

    @Override
    @Nullable
    public CPPCompoundStatement getCompoundStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPCompoundStatement.class);
    }

    @Override
    @Nullable
    public CPPContinueStatement getContinueStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPContinueStatement.class);
    }

    @Override
    @Nullable
    public CPPDefaultStatement getDefaultStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPDefaultStatement.class);
    }

    @Override
    @Nullable
    public CPPDoWhileStatement getDoWhileStatement() {
        // Matching uses an instance check on interfaces, so if one statement interface extends
        // another, a single child can be returned by more than one getter.
        return PsiTreeUtil.getChildOfType(this, CPPDoWhileStatement.class);
    }

    @Override
    @Nullable
    public CPPExpressionStatement getExpressionStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPExpressionStatement.class);
    }

    @Override
    @NotNull
    public CPPForRangeDeclaration getForRangeDeclaration() {
        // notNullChild raises an error rather than returning null when no declaration child
        // exists, so callers get a usable value or a failure, never a null.
        return notNullChild(
                PsiTreeUtil.getChildOfType(this, CPPForRangeDeclaration.class));
    }

    @Override
    @Nullable
    public CPPForRangeInitialier getForRangeInitialier() {
        // Unlike the declaration, a missing initializer child yields null, so callers must check
        // before descending into it.
        return PsiTreeUtil.getChildOfType(this, CPPForRangeInitialier.class);
    }

    @Override
    @Nullable
    public CPPForRangeStatement getForRangeStatement() {
        // A non-null result is a nested range-for that is a direct child of this loop, never this
        // node itself, because only children are searched.
        return PsiTreeUtil.getChildOfType(this, CPPForRangeStatement.class);
    }

    @Override
    @Nullable
    public CPPForStatement getForStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPForStatement.class);
    }

    @Override
    @Nullable
    public CPPGotoStatement getGotoStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPGotoStatement.class);
    }

    @Override
    @Nullable
    public CPPIfStatement getIfStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPIfStatement.class);
    }

    @Override
    @Nullable
    public CPPLabeledStatement getLabeledStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPLabeledStatement.class);
    }

    @Override
    @Nullable
    public CPPReturnStatement getReturnStatement() {
        // Only the first matching child is returned; any later child of the same kind is ignored.
        return PsiTreeUtil.getChildOfType(this, CPPReturnStatement.class);
    }

    @Override
    @Nullable
    public CPPSwitchStatement getSwitchStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPSwitchStatement.class);
    }

    @Override
    @Nullable
    public CPPTryStatement getTryStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPTryStatement.class);
    }

    @Override
    @Nullable
    public CPPWhileStatement getWhileStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPWhileStatement.class);
    }

}

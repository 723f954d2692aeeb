/*
 * Gives typed access to the parts of a labeled statement node: its required identifier token, an
 * optional attribute sequence, and the statement attached to the label. Each getter scans only the
 * node's direct children and returns the first match of its type, or null when there is none.
 * Callers that need the attached statement test the statement getters one by one and must handle
 * null from each of them.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBreakStatement;
import com.huawei.ideacpp.psi.CPPCaseStatement;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPContinueStatement;
import com.huawei.ideacpp.psi.CPPDefaultStatement;
import com.huawei.ideacpp.psi.CPPDoWhileStatement;
import com.huawei.ideacpp.psi.CPPElementTypes;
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
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPLabeledStatementImpl extends ASTWrapperPsiElement implements CPPLabeledStatement {

    public CPPLabeledStatementImpl(@NotNull ASTNode node) {
        // The node comes from the parser and this wrapper keeps no state of its own, so every
        // getter re-reads the current children on each call and reflects edits made to the tree.
        super(node);
    }

    @Override
    public @Nullable
    CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        // Only direct children are searched, so attributes that belong to the attached statement,
        // rather than to the label itself, are not returned here.
        return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
    }

    @Override
    public @Nullable
    CPPBreakStatement getBreakStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPBreakStatement.class);
    }

    @Override
    public @Nullable
    CPPCaseStatement getCaseStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPCaseStatement.class);
    }

    @Override
    public @Nullable
    CPPCompoundStatement getCompoundStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPCompoundStatement.class);
    }

    @Override
    public @Nullable
    CPPContinueStatement getContinueStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPContinueStatement.class);
    }

    @Override
    public @Nullable
    CPPDefaultStatement getDefaultStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPDefaultStatement.class);
    }

    @Override
    public @Nullable
    CPPDoWhileStatement getDoWhileStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPDoWhileStatement.class);
    }

    @Override
    public @Nullable
    CPPExpressionStatement getExpressionStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPExpressionStatement.class);
    }

    @Override
    public @Nullable
    CPPForRangeStatement getForRangeStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPForRangeStatement.class);
    }

    @Override
    public @Nullable
    CPPForStatement getForStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPForStatement.class);
    }

    @Override
    public @Nullable
    CPPGotoStatement getGotoStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPGotoStatement.class);
    }

    @Override
    public @Nullable
    CPPIfStatement getIfStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPIfStatement.class);
    }

    @Override
    public @Nullable
    CPPLabeledStatement getLabeledStatement() {
        // Because the search starts at the children, this returns a labeled statement nested
        // directly under this one and never this element itself, even though this element is an
        // instance of the same type.
        return PsiTreeUtil.getChildOfType(this, CPPLabeledStatement.class);
    }

    @Override
    public @Nullable
    CPPReturnStatement getReturnStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPReturnStatement.class);
    }

    @Override
    public @Nullable
    CPPSwitchStatement getSwitchStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPSwitchStatement.class);
    }

    @Override
    public @Nullable
    CPPTryStatement getTryStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPTryStatement.class);
    }

    @Override
    public @Nullable
    CPPWhileStatement getWhileStatement() {
        return PsiTreeUtil.getChildOfType(this, CPPWhileStatement.class);
    }

    @Override
    public @NotNull
    PsiElement getIdent() {
        // notNullChild throws instead of returning null, so the @NotNull contract holds only when
        // the parser produced an identifier token; calling this on a tree where the label name is
        // missing fails rather than yielding null.
        PsiElement element = notNullChild(findChildByType(CPPElementTypes.identToken));
        return element;
    }

}

/*
 * Gives typed access to the braced-initializer child of an indexer node in the C++ syntax tree.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPIndexer;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPIndexerImpl extends ASTWrapperPsiElement implements CPPIndexer {

    public CPPIndexerImpl(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Returns the first direct CPPBracedInitList child, or null when the indexer has none.
     */
    @Nullable
    @Override
    public CPPBracedInitList getBracedInitList() {
        return PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
    }
}

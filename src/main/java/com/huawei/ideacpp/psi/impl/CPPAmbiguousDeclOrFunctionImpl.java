/*
 * Wraps one parsed AST node and exposes its parts by searching only the node's direct children,
 * not the whole subtree. The declarator and the identifier token are required parts and go through
 * notNullChild. The argument list, braced initializer and expression are optional and come back
 * null when the parser produced none, while indexers are gathered into a list. Each accessor
 * repeats its search on every call, so results always follow the current tree and nothing is
 * cached between calls.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAmbiguousDeclOrFunction;
import com.huawei.ideacpp.psi.CPPAmbiguousDirectDecl;
import com.huawei.ideacpp.psi.CPPArgumentList;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIndexer;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPAmbiguousDeclOrFunctionImpl extends ASTWrapperPsiElement implements CPPAmbiguousDeclOrFunction {
    public CPPAmbiguousDeclOrFunctionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public CPPAmbiguousDirectDecl getAmbiguousDirectDecl() {
        // A declarator nested below a direct child is not found by this lookup, which only
        // inspects immediate children.
        CPPAmbiguousDirectDecl child = (CPPAmbiguousDirectDecl) notNullChild(PsiTreeUtil.getChildOfType(this,
                CPPAmbiguousDirectDecl.class));
        return child;
    }

    @Override
    @Nullable
    public CPPArgumentList getArgumentList() {
        return (CPPArgumentList) PsiTreeUtil.getChildOfType(this, CPPArgumentList.class);
    }

    @Override
    @Nullable
    public CPPBracedInitList getBracedInitList() {
        return (CPPBracedInitList) PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
    }

    @Override
    @Nullable
    public CPPExpression getExpression() {
        // Only the first direct expression child is returned; any later expression children are
        // reachable only through other means.
        return (CPPExpression) PsiTreeUtil.getChildOfType(this, CPPExpression.class);
    }

    @Override
    @NotNull
    public List<CPPIndexer> getIndexerList() {
        // Children come back in tree order; with no indexer children the list is empty rather than
        // null.
        List<CPPIndexer> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIndexer.class);
        return childrenOfTypeAsList;
    }

    @Override
    @NotNull
    public PsiElement getIdent() {
        // The identifier is a leaf token, so it is found by element type rather than by PSI class,
        // and the first matching child wins.
        PsiElement notNullChild = (PsiElement) notNullChild(findChildByType(CPPElementTypes.identToken));
        return notNullChild;
    }
}

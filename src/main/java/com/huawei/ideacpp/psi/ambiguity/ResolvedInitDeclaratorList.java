/*
 * Stand-alone init-declarator list that holds exactly one ResolvedInitDeclarator, built in the
 * constructor over the same node with the given name. The list and the parent link are set once,
 * and getInitDeclaratorList returns that stored list itself.
 */
package com.huawei.ideacpp.psi.ambiguity;

import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ResolvedInitDeclaratorList extends ASTDelegatePsiElement implements CPPInitDeclaratorList
{
    private final ASTNode node;
    private final PsiElement parent;
    private final List<CPPInitDeclarator> initDeclaratorList;

    public ResolvedInitDeclaratorList(ASTNode node, PsiElement parent, String declaratorId)
    {
        this.node = node;
        this.parent = parent;
        this.initDeclaratorList = new ArrayList<>();
        // The declarator gets the whole node and this list as parent, so walking up from it passes
        // through this list to the caller's parent.
        this.initDeclaratorList.add(new ResolvedInitDeclarator(node, this, declaratorId));
    }

    @NotNull
    @Override
    public List<CPPInitDeclarator> getInitDeclaratorList()
    {
        // Returns the stored list, not a copy, so changes made by a caller persist across calls.
        return initDeclaratorList;
    }

    @Override
    public PsiElement getParent()
    {
        return parent;
    }

    @NotNull
    @Override
    public ASTNode getNode()
    {
        return node;
    }

}

/*
 * Stand-alone direct-declarator element that wraps a given AST node under a caller-chosen parent.
 * It has no children of its own: every list getter returns a new empty list and every single
 * getter returns null, including getIdExpression. ResolvedPointerDeclarator builds it over the
 * last child of its own node.
 */
package com.huawei.ideacpp.psi.ambiguity;

import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPDirectDeclaratorArray;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifierList;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolvedDirectDeclarator extends ASTDelegatePsiElement implements CPPDirectDeclarator
{

    private final ASTNode node;

    /**
     * Set by the constructor and returned by getParent, tying this element to whatever created it
     * rather than to the node's tree parent.
     */
    private final PsiElement parent;

    public ResolvedDirectDeclarator(ASTNode node, PsiElement parent)
    {
        this.node = node;
        this.parent = parent;
    }

    @NotNull
    @Override
    public List<CPPDirectDeclaratorArray> getDirectDeclaratorArrayList()
    {
        // A fresh empty list per call, so edits by a caller have no effect here.
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public CPPIdExpression getIdExpression()
    {
        return null;
    }

    @NotNull
    @Override
    public List<CPPIdentifierList> getIdentifierListList()
    {
        return new ArrayList<>();
    }

    @NotNull
    @Override
    public List<CPPParametersAndQualifiers> getParametersAndQualifiersList()
    {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public CPPDirectDeclarator getDirectDeclarator()
    {
        // No nested declarator, so a walk down the declarator chain stops here.
        return null;
    }

    @Nullable
    @Override
    public CPPPointerDeclarator getPointerDeclarator()
    {
        return null;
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

/*
 * Stand-alone pointer declarator that splits the node it wraps into two parts. The star token
 * child becomes a ResolvedPointerOperator and the last child becomes a ResolvedDirectDeclarator,
 * each with this element as parent. Both parts are built once in the constructor, and
 * getPointerDeclarator returns null, so there is a single pointer level.
 */
package com.huawei.ideacpp.psi.ambiguity;

import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.huawei.ideacpp.psi.CPPPointerOperator;
import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolvedPointerDeclarator extends ASTDelegatePsiElement implements CPPPointerDeclarator
{

    private final ASTNode node;

    private final PsiElement parent;

    private final CPPPointerOperator pointerOperator;

    private final CPPDirectDeclarator directDeclarator;

    public ResolvedPointerDeclarator(ASTNode node, PsiElement parent)
    {
        this.node = node;
        this.parent = parent;
        // The node's last child is taken as the declarator part, so the order of the node's
        // children decides which node the direct declarator wraps.
        this.directDeclarator = new ResolvedDirectDeclarator(node.getLastChildNode(), this);
        // Wraps the first direct child of star-token type, the token itself rather than the whole
        // declarator node.
        this.pointerOperator = new ResolvedPointerOperator(node.findChildByType(CPPElementTypes.starToken), this);
    }

    @Nullable
    @Override
    public CPPDirectDeclarator getDirectDeclarator()
    {
        return directDeclarator;
    }

    @Nullable
    @Override
    public CPPPointerDeclarator getPointerDeclarator()
    {
        // No nested pointer declarator, so only one pointer operator is seen.
        return null;
    }

    @NotNull
    @Override
    public CPPPointerOperator getPointerOperator()
    {
        return pointerOperator;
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

/*
 * Stand-alone pointer-operator element over a single token node, with a parent set by its creator.
 * The single getter returns null and each list getter returns a new empty list. It thus carries no
 * attribute sequence, qualifiers or nested-name parts.
 */
package com.huawei.ideacpp.psi.ambiguity;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPPointerOperator;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.CPPTypeQualifier;
import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolvedPointerOperator extends ASTDelegatePsiElement implements CPPPointerOperator
{

    private final ASTNode node;

    /**
     * Kept as given and returned by getParent, so walking up reaches the element that built this
     * operator.
     */
    private final PsiElement parent;

    public ResolvedPointerOperator(ASTNode node, PsiElement parent)
    {
        this.node = node;
        this.parent = parent;
    }

    @Nullable
    @Override
    public CPPAttributeSpecifierSeq getAttributeSpecifierSeq()
    {
        return null;
    }

    @NotNull
    @Override
    public List<CPPIdentifier> getIdentifierList()
    {
        return new ArrayList<>();
    }

    @NotNull
    @Override
    public List<CPPSimpleTemplateId> getSimpleTemplateIdList()
    {
        return new ArrayList<>();
    }

    @NotNull
    @Override
    public List<CPPTypeQualifier> getTypeQualifierList()
    {
        // Empty on every call, so no type qualifier is ever reported for this pointer level.
        return new ArrayList<>();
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

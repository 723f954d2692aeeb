/*
 * Stand-alone named-type element whose name is the whole text of the AST node it wraps. Its
 * reference and provided type come from a CPPNamedTypeReference on this element. The type is
 * therefore resolved by that reference, not from parsed identifier children, which are reported as
 * empty lists.
 */
package com.huawei.ideacpp.psi.ambiguity;

import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.huawei.ideacpp.psi.query.TypeProvider;
import com.huawei.ideacpp.psi.references.CPPNamedTypeReference;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolvedNamedType extends ASTDelegatePsiElement implements CPPNamedType
{

    private final ASTNode node;

    private final PsiElement parent;

    public ResolvedNamedType(ASTNode node, PsiElement parent)
    {
        this.node = node;
        this.parent = parent;
    }

    @Nullable
    @Override
    public CPPName getCPPName()
    {
        // The full node text becomes the name. For a node reading Foo, the name is built from Foo,
        // and any other characters in that text are taken along.
        return CPPName.fromString(node.getText());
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

    @Override
    public PsiReference getReference()
    {
        // Builds a new reference object on every call; nothing is cached.
        return new CPPNamedTypeReference(this);
    }

    @Override
    public final CPPType getProvidedType()
    {
        // Final, so subclasses cannot change how the type is found. Each call builds a fresh
        // reference through getReference and asks TypeProvider for its type.
        return TypeProvider.getTypeOfReference(getReference());
    }

}

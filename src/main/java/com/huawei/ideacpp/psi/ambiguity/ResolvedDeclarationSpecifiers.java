/*
 * Builds a stand-alone declaration-specifiers element over an existing AST node, whose only
 * content is a named type made from that same node. Every other specifier getter answers with a
 * fresh empty list or null, and both flags are false. Code reading it therefore sees a plain type
 * name with no qualifiers, storage class or typedef. Parent and node are supplied by the creator
 * instead of being read from the tree, so the element sits under whatever parent the caller picks.
 */
package com.huawei.ideacpp.psi.ambiguity;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPElaboratedTypeSpecifier;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPFunctionSpecifier;
import com.huawei.ideacpp.psi.CPPMemorySpaceQualifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPStorageClassSpecifier;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTypeQualifier;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolvedDeclarationSpecifiers extends ASTDelegatePsiElement implements CPPDeclarationSpecifiers
{

    private final ASTNode node;

    private final PsiElement parent;

    /**
     * Built once in the constructor, so every getNamedType call returns the same ResolvedNamedType
     * instance.
     */
    private final CPPNamedType namedType;

    public ResolvedDeclarationSpecifiers(ASTNode node, PsiElement parent)
    {
        this.node = node;
        this.parent = parent;
        // Passing this as parent makes the named type's getParent lead back here. Because it
        // shares the node, the type name is the node's full text.
        this.namedType = new ResolvedNamedType(node, this);
    }

    @NotNull
    @Override
    public List<CPPAttributeSpecifierSeq> getAttributeSpecifierSeqList()
    {
        // A new list on each call, so a caller that adds to it changes nothing stored here.
        return new ArrayList<>();
    }

    @NotNull
    @Override
    public List<CPPBuiltinType> getBuiltinTypeList()
    {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public CPPDecltypeSpecifier getDecltypeSpecifier()
    {
        return null;
    }

    @Nullable
    @Override
    public CPPElaboratedTypeSpecifier getElaboratedTypeSpecifier()
    {
        return null;
    }

    @Nullable
    @Override
    public CPPEnumSpecifier getEnumSpecifier()
    {
        return null;
    }

    @NotNull
    @Override
    public List<CPPFunctionSpecifier> getFunctionSpecifierList()
    {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public CPPMemorySpaceQualifier getMemorySpaceQualifier()
    {
        return null;
    }

    @Nullable
    @Override
    public CPPNamedType getNamedType()
    {
        return namedType;
    }

    @NotNull
    @Override
    public List<CPPStorageClassSpecifier> getStorageClassSpecifierList()
    {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public CPPStructSpecifier getStructSpecifier()
    {
        return null;
    }

    @NotNull
    @Override
    public List<CPPTypeQualifier> getTypeQualifierList()
    {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public CPPTypenameSpecifier getTypenameSpecifier()
    {
        return null;
    }

    @Override
    public boolean isTypedef()
    {
        return false;
    }

    @Override
    public boolean isStatic()
    {
        return false;
    }

    @Override
    public PsiElement getParent()
    {
        // Returns the parent given at construction, not one looked up from the node.
        return parent;
    }

    @NotNull
    @Override
    public ASTNode getNode()
    {
        // The node given at construction, handed back unchanged.
        return node;
    }
}

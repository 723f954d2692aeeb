/*
 * Gives a parsed C++ namespace definition typed access to its parts: the optional name and
 * attribute sequence, and one list for each kind of declaration it contains. Each getter asks
 * PsiTreeUtil to scan this element's direct children and keep those of one interface, so nothing
 * is cached and every call reflects the current tree. Declarations of different kinds land in
 * separate lists, each in source order, so code that needs all declarations in their overall order
 * must walk the children itself rather than merge these lists.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAliasDeclaration;
import com.huawei.ideacpp.psi.CPPAsmDefinition;
import com.huawei.ideacpp.psi.CPPAttributeDeclaration;
import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPBogusDeclaration;
import com.huawei.ideacpp.psi.CPPEmptyDeclaration;
import com.huawei.ideacpp.psi.CPPExplicitInstantiation;
import com.huawei.ideacpp.psi.CPPExplicitSpecialization;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPLinkageSpecification;
import com.huawei.ideacpp.psi.CPPMacroishDeclaration;
import com.huawei.ideacpp.psi.CPPNamespaceAliasDefinition;
import com.huawei.ideacpp.psi.CPPNamespaceDefinition;
import com.huawei.ideacpp.psi.CPPOpaqueEnumDeclaration;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStaticAssertDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPUsingDeclaration;
import com.huawei.ideacpp.psi.CPPUsingDirective;
import com.huawei.ideacpp.psi.mixin.CPPNamespaceDefinitionMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Behaviour beyond these getters comes from the mixin superclass; this class declares no fields
 * and adds only lookups over child nodes.
 */
public class CPPNamespaceDefinitionImpl extends CPPNamespaceDefinitionMixin implements CPPNamespaceDefinition {

    /**
     * Wraps an existing syntax node, and every getter below reads that node's children.
     */
    public CPPNamespaceDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPAliasDeclaration> getAliasDeclarationList() {
        // Returns an empty list, not null, when there are no such children; only direct children
        // count, so an alias inside a nested namespace is not included here.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAliasDeclaration.class);
    }

    @Override
    @NotNull
    public List<CPPAsmDefinition> getAsmDefinitionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAsmDefinition.class);
    }

    @Override
    @NotNull
    public List<CPPAttributeDeclaration> getAttributeDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPAttributeDeclaration.class);
    }

    @Override
    @Nullable
    public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        // First direct attribute-specifier-seq child, or null when the namespace has none; any
        // further sequence after the first is not returned.
        return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
    }

    @Override
    @NotNull
    public List<CPPBogusDeclaration> getBogusDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBogusDeclaration.class);
    }

    @Override
    @NotNull
    public List<CPPEmptyDeclaration> getEmptyDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPEmptyDeclaration.class);
    }

    @Override
    @NotNull
    public List<CPPExplicitInstantiation> getExplicitInstantiationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExplicitInstantiation.class);
    }

    @Override
    @NotNull
    public List<CPPExplicitSpecialization> getExplicitSpecializationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExplicitSpecialization.class);
    }

    @Override
    @NotNull
    public List<CPPFunctionDefinition> getFunctionDefinitionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPFunctionDefinition.class);
    }

    @Override
    @Nullable
    public CPPIdentifier getIdentifier() {
        // First direct identifier child, or null when the namespace node carries none, so callers
        // that need the name must handle null.
        return PsiTreeUtil.getChildOfType(this, CPPIdentifier.class);
    }

    @Override
    @NotNull
    public List<CPPLinkageSpecification> getLinkageSpecificationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPLinkageSpecification.class);
    }

    @Override
    @NotNull
    public List<CPPMacroishDeclaration> getMacroishDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPMacroishDeclaration.class);
    }

    @Override
    @NotNull
    public List<CPPNamespaceAliasDefinition> getNamespaceAliasDefinitionList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPNamespaceAliasDefinition.class);
    }

    @Override
    @NotNull
    public List<CPPNamespaceDefinition> getNamespaceDefinitionList() {
        // Holds only namespaces nested one level down; deeper ones are reached through each
        // returned element's own getter, and this element is never in its own list because only
        // its children are scanned.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPNamespaceDefinition.class);
    }

    @Override
    @NotNull
    public List<CPPOpaqueEnumDeclaration> getOpaqueEnumDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPOpaqueEnumDeclaration.class);
    }

    @Override
    @NotNull
    public List<CPPSimpleDeclaration> getSimpleDeclarationList() {
        // The children are scanned afresh on each call, so a caller that iterates repeatedly
        // should keep the returned list rather than call this again inside a loop.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleDeclaration.class);
    }

    @Override
    @NotNull
    public List<CPPStaticAssertDeclaration> getStaticAssertDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPStaticAssertDeclaration.class);
    }

    @Override
    @NotNull
    public List<CPPTemplateDeclaration> getTemplateDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTemplateDeclaration.class);
    }

    @Override
    @NotNull
    public List<CPPUsingDeclaration> getUsingDeclarationList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPUsingDeclaration.class);
    }

    @Override
    @NotNull
    public List<CPPUsingDirective> getUsingDirectiveList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPUsingDirective.class);
    }

}

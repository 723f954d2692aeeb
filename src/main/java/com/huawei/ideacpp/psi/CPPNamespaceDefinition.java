/*
 * Namespace definition node that acts both as a named element and as a declarator in the current
 * scope, holding its members grouped by kind. CPPPsiElement.getNamespace walks outward through
 * enclosing definitions of this type to build a namespace path. Each member kind has its own
 * getter, so code that scans a namespace body must query every list it cares about.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPNamespaceDefinition extends CPPPsiElement,
        CPPNamedElement, CurrentScopeSymbolDeclarator {
    /**
     * Nested namespace definitions appear here, so code that searches a whole namespace tree must
     * recurse through this list.
     */
    @NotNull
    List<CPPNamespaceDefinition> getNamespaceDefinitionList();

    @Nullable
    CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

    /**
     * A definition may have no identifier, so name lookups must handle null here.
     */
    @Nullable
    CPPIdentifier getIdentifier();

    /**
     * Each member getter returns a separate list that is empty rather than null when that kind is
     * absent; the lists alone do not show how kinds interleave in the source.
     */
    @NotNull
    List<CPPUsingDirective> getUsingDirectiveList();

    @NotNull
    List<CPPSimpleDeclaration> getSimpleDeclarationList();

    @NotNull
    List<CPPUsingDeclaration> getUsingDeclarationList();

    @NotNull
    List<CPPAliasDeclaration> getAliasDeclarationList();

    @NotNull
    List<CPPTemplateDeclaration> getTemplateDeclarationList();

    @NotNull
    List<CPPBogusDeclaration> getBogusDeclarationList();

    @NotNull
    List<CPPEmptyDeclaration> getEmptyDeclarationList();

    @NotNull
    List<CPPStaticAssertDeclaration> getStaticAssertDeclarationList();

    @NotNull
    List<CPPNamespaceAliasDefinition> getNamespaceAliasDefinitionList();

    @NotNull
    List<CPPFunctionDefinition> getFunctionDefinitionList();

    @NotNull
    List<CPPMacroishDeclaration> getMacroishDeclarationList();

    @NotNull
    List<CPPOpaqueEnumDeclaration> getOpaqueEnumDeclarationList();

    @NotNull
    List<CPPAsmDefinition> getAsmDefinitionList();

    @NotNull
    List<CPPLinkageSpecification> getLinkageSpecificationList();

    @NotNull
    List<CPPAttributeDeclaration> getAttributeDeclarationList();

    @NotNull
    List<CPPExplicitSpecialization> getExplicitSpecializationList();

    @NotNull
    List<CPPExplicitInstantiation> getExplicitInstantiationList();

}

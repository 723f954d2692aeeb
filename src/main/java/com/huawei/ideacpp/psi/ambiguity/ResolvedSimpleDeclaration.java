/*
 * Presents one AST node as a simple declaration with a fixed parent, so callers that expect a
 * CPPSimpleDeclaration can read its specifiers, declarators and declared symbols. The constructor
 * builds both child views up front and the getters only return them; attribute, prefix and target
 * specifier parts are always absent.
 */
package com.huawei.ideacpp.psi.ambiguity;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPDeclarationPrefix;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPTargetSpecifier;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ResolvedSimpleDeclaration extends ASTDelegatePsiElement implements CPPSimpleDeclaration {
    private final ASTNode astNode;
    private final PsiElement parentElement;
    private final CPPDeclarationSpecifiers declarationSpecifiers;
    private final CPPInitDeclaratorList initDeclaratorList;

    /**
     * Both children get this object as their parent: the specifiers wrap only the node's first
     * child, while the declarator list gets the whole node together with declaratorName.
     */
    public ResolvedSimpleDeclaration(ASTNode astNode, PsiElement parentElement, String declaratorName) {
        this.astNode = astNode;
        this.parentElement = parentElement;
        this.declarationSpecifiers = new ResolvedDeclarationSpecifiers(astNode.getFirstChildNode(), this);
        this.initDeclaratorList = new ResolvedInitDeclaratorList(astNode, this, declaratorName);
    }

    @Override
    public @Nullable CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        return null;
    }

    @Override
    public @Nullable CPPDeclarationPrefix getDeclarationPrefix() {
        return null;
    }

    @NotNull
    @Override
    public CPPDeclarationSpecifiers getDeclarationSpecifiers() {
        return declarationSpecifiers;
    }

    @Override
    public @NotNull CPPInitDeclaratorList getInitDeclaratorList() {
        return initDeclaratorList;
    }

    @Override
    public @Nullable CPPTargetSpecifier getTargetSpecifier() {
        return null;
    }

    /**
     * Returns the parent given at construction, not one derived from the AST node's place in the
     * tree.
     */
    @Override
    public PsiElement getParent() {
        return parentElement;
    }

    @Override
    public @NotNull ASTNode getNode() {
        // Enforces the @NotNull contract at runtime: a null node raises IllegalStateException
        // instead of being returned.
        if (astNode == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method %s.%s must not return null", "com/huawei/ideacpp/psi/ambiguity/ResolvedSimpleDeclaration", "getNode"));
        } else {
            return astNode;
        }
    }

    /**
     * Builds a new list holding one Symbol, made from the first init declarator only; later
     * declarators in the list are not reported, and the list is expected to hold at least one
     * entry.
     */
    @Override
    public @NotNull List<ISymbol> getDeclaringSymbols() {
        List<ISymbol> result = new ArrayList<>();
        final CPPInitDeclarator decl = getInitDeclaratorList().getInitDeclaratorList().get(0);
        result.add(new Symbol(decl));
        return result;
    }

}

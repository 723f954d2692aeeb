/*
 * Builds a SingleFileSymbolTable by walking the declarations under an element and keying each
 * symbol by its full scope path. scopePath is mutable walker state. enterScope appends a namespace
 * or struct name before descending and restores the old path in a finally block, so later siblings
 * register under the right scope. Flat declarators have their nested declarators registered at the
 * current scope, while others may open a new scope.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPNamespaceDefinition;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;

/**
 * build SingleFileSymbolTable, walking through the file and detecting
 * scopes and names.
 */
public class SymbolTableWalker {
    private SingleFileSymbolTable table;

    /**
     * The table belongs to the original file of the containing file, so an element taken from a
     * non-physical copy still builds a table for the real file.
     */
    public static SingleFileSymbolTable build(PsiElement s) {
        SymbolTableWalker walker = new SymbolTableWalker(s.getContainingFile().getOriginalFile());
        walker.walkChildren(s);
        return walker.getTable();
    }

    /**
     * The walk starts at ROOT. Inside namespace a and struct B, a member f is stored under
     * a::B::f.
     */
    private CPPRootName scopePath = CPPRootName.ROOT;

    private SymbolTableWalker(PsiFile owner) {
        table = new SingleFileSymbolTable(owner);
    }

    private void walkChildren(PsiElement s) {
        CurrentScopeSymbolDeclarator[] declElements =
            PsiTreeUtil.getChildrenOfType(s, CurrentScopeSymbolDeclarator.class);
        if (declElements == null) {
            return;
        }
        for (CurrentScopeSymbolDeclarator decl: declElements) {
            // A declarator's own symbols are registered before its contents. Flat ones then go
            // through registerFlat, and the rest through enterScope, which ignores anything that
            // is not a namespace or struct.
            registerDeclarators(decl);
            if (decl.isFlat()) {
                registerFlat(decl);
            } else {
                enterScope(decl);
            }
        }
    }

    private void enterScope(PsiElement el) {
        if (!(el instanceof CPPNamespaceDefinition) && !(el instanceof CPPStructSpecifier)) {
            return;
        }

        CPPName name = ((CPPNamedElement) el).getCPPName();
        // An unnamed namespace or struct is not entered, so its members are not registered through
        // this path.
        if (name == null) {
            return;
        }

        CPPRootName oldPath = scopePath;

        try {
            scopePath = scopePath.appendName(name);
            // For a struct, the walk goes over its body element, whose children are the member
            // declarations; a namespace is walked directly.
            walkChildren(el instanceof CPPStructSpecifier ? ((CPPStructSpecifier) el).getStructBody() : el);
        } finally {
            scopePath = oldPath;
        }
    }

    private void registerFlat(PsiElement psi) {
        ArrayList<CurrentScopeSymbolDeclarator> list =
            CurrentScopeSymbolDeclarator.collectDeclarators(psi);
        for (CurrentScopeSymbolDeclarator decl: list) {
            registerDeclarators(decl);
        }
    }

    private void registerDeclarators(CurrentScopeSymbolDeclarator decl) {
        for (ISymbol symbol: decl.getDeclaringSymbols()) {
            PsiElement psi = symbol.getPsi();

            CPPName name = symbol.getCPPName();
            if (name != null) {
                table.addSymbol(scopePath.appendName(name), (CPPPsiElement) psi);
            }

            // A symbol's element can itself hold declarations, for example a struct defined within
            // a declaration, so it is recursed into by the same flat-or-scope rule.
            if (psi instanceof CurrentScopeSymbolDeclarator
                    && ((CurrentScopeSymbolDeclarator) psi).isFlat()) {
                registerFlat(psi);
            } else {
                enterScope(psi);
            }
        }
    }

    public SingleFileSymbolTable getTable() {
        return table;
    }
}

/*
 * Gives a template declaration its name, symbol kind and symbols by handing each question to what
 * it declares. getCPPName and getSymbolKind first look at the first init declarator of the wrapped
 * simple declaration, which getFirstDeclaration finds. When there is no such declarator, they fall
 * back to the first direct child of the wanted type. getTemplateParameters turns the type
 * parameters of the parameter list into Symbol objects. getDeclaringSymbols hands the scope's
 * symbols over to the first child that declares them.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateDeclaration;
import com.huawei.ideacpp.psi.CPPTemplateParameter;
import com.huawei.ideacpp.psi.CPPTemplateParameterList;
import com.huawei.ideacpp.psi.CPPTypeParameter;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPTemplateDeclarationMixin extends ASTWrapperPsiElement implements CPPTemplateDeclaration, CPPNamedElement, CurrentScopeSymbolDeclarator {

    public CPPTemplateDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable
    CPPName getCPPName() {
        CPPNamedElement node = getNamedChild();
        // A null from getNamedChild means neither a declarator nor a named child was found, and
        // the name is then null as well.
        if (node == null) return null;
        return node.getCPPName();
    }

    @Override
    public SymbolKind getSymbolKind() {
        // the template declaration is
        //
        //     template <...>
        //     X declaredSymbol;
        //
        // or:
        //
        //     template <...>
        //     class T;
        //
        CPPNamedElement first = getFirstDeclaration();
        // The first declarator is used only if it also carries a symbol kind. Otherwise the first
        // direct child that carries one is asked, and null results when there is none.
        if (first instanceof SymbolicElement) {
            return ((SymbolicElement) first).getSymbolKind();
        }

        SymbolicElement symbolic = findChildByClass(SymbolicElement.class);
        if (symbolic == null) return null;
        return symbolic.getSymbolKind();
    }

    private @Nullable
    CPPNamedElement getNamedChild() {
        // the template declaration is
        //
        //     template <...>
        //     X declaredSymbol;
        //
        // or:
        //
        //     template <...>
        //     class T;
        //
        CPPNamedElement found = getFirstDeclaration();
        // A declarator wins over the fallback, so in template <class T> T x; the name comes from x
        // and not from any other named child.
        if (found != null) return found;

        return this.findChildByClass(CPPNamedElement.class);
    }

    private @Nullable
    CPPNamedElement getFirstDeclaration() {
        CPPSimpleDeclaration simpleDecl = getSimpleDeclaration();
        if (simpleDecl == null) return null;

        CPPInitDeclaratorList initDeclaratorList = simpleDecl.getInitDeclaratorList();
        if (initDeclaratorList == null) return null;

        // Each null or empty link in the chain ends in null. For template <class T> T x, y; the
        // chain yields x, and y is ignored.
        List<CPPInitDeclarator> declarators = initDeclaratorList.getInitDeclaratorList();
        if (declarators.isEmpty()) return null;

        return declarators.get(0);
    }

    public List<Symbol> getTemplateParameters() {
        CPPTemplateParameterList parameterList = getTemplateParameterList();
        List<CPPTemplateParameter> parameters  = parameterList.getTemplateParameterList();

        List<Symbol> results = new ArrayList<Symbol>();
        for (CPPTemplateParameter parameter : parameters) {
            CPPTypeParameter type = parameter.getTypeParameter();
            // Only type parameters become symbols. A non-type parameter such as int N gives null
            // here and is skipped, so results can be shorter than parameters.
            if (type == null) continue;

            Symbol symbol = new Symbol(type);
            results.add(symbol);
        }

        return results;
    }

    @NotNull
    @Override
    public List<ISymbol> getDeclaringSymbols() {
        // the symbols come from the first child that declares symbols
        // in the current scope
        final CurrentScopeSymbolDeclarator decl = this.findChildByClass(CurrentScopeSymbolDeclarator.class);
        // A fresh empty list keeps the @NotNull promise when no child declares symbols.
        if (decl == null) {
            return new ArrayList<ISymbol>();
        }

        return decl.getDeclaringSymbols();
    }
}

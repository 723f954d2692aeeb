/*
 * Presents one function parameter declaration as a named variable symbol. Its name comes from the
 * id expression. Renaming, initializer lookup and deletion go through the accessors
 * getDirectDeclarator, getBracedInitList and getExpression.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.query.CPPInitializer;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.Symbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.symbol.SymbolicElement;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPParameterDeclarationMixin extends ASTWrapperPsiElement implements CPPParameterDeclaration, CPPInitializer, CPPNamedElement, SymbolicElement {
    public CPPParameterDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @NotNull List<ISymbol> getDeclaringSymbols() {
        // A parameter declares exactly one symbol, itself.
        return Symbol.singletonSymbols(new Symbol(this));
    }

    @Override
    public @NotNull SymbolKind getSymbolKind() {
        return SymbolKind.Variable;
    }

    @Override
    public @Nullable
    CPPName getCPPName() {
        CPPIdExpression expr;
        // An unnamed parameter, as in void f(int), has no id expression and yields null.
        return (expr = this.getIdExpression()) == null ? null : expr.getCPPName();
    }

    @Override
    public String getName() {
        CPPName cppName = this.getCPPName();
        // An unnamed parameter reports an empty string rather than null.
        return cppName == null ? "" : cppName.getSimpleName();
    }

    @Override
    public PsiElement setName(@NotNull String newName) throws IncorrectOperationException {
        CPPDirectDeclarator dirDeclarator;
        CPPIdExpression idExpression;
        // Renames in place through the id expression under the direct declarator; without one,
        // renaming throws.
        if ((dirDeclarator = this.getDirectDeclarator()) != null && (idExpression = dirDeclarator.getIdExpression()) != null) {
            idExpression.setName(newName);
            return this;
        } else {
            throw new IncorrectOperationException();
        }
    }

    @Override
    public @Nullable
    CPPPsiElement getInitializingExpression() {
        CPPBracedInitList initList;
        // A braced list is checked before a plain expression; either serves as the default
        // argument.
        if ((initList = this.getBracedInitList()) != null) {
            return initList;
        } else {
            CPPExpression expression;
            return (expression = this.getExpression()) != null ? expression : null;
        }
    }

    @Override
    public List<CPPParameterDeclaration> getParameterList() {
        // A parameter has no parameter list of its own; callers get null, not an empty list.
        return null;
    }

    @Override
    public int getDeclarationAvailableOffset() {
        // The name becomes visible at its default argument, or else right after the declaration:
        // offset 10 with length 5 gives 15.
        CPPPsiElement initializingExpression = this.getInitializingExpression();
        if (initializingExpression != null) {
            return initializingExpression.getTextOffset();
        } else {
            CPPBracedInitList initList = this.getBracedInitList();
            return initList != null ? initList.getTextOffset() : this.getTextOffset() + this.getTextLength();
        }
    }

    @Override
    public void delete() throws IncorrectOperationException {
        // Removed as a member of its list, not as a bare node.
        CPPPsiUtils.removeListElement(this);
    }
}

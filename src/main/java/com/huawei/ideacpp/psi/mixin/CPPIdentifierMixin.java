/*
 * Makes an identifier's name its exact source text. Renaming first tries a freshly built
 * CPPIdentifier from the element factory. Otherwise it hands the rename to a parent id expression,
 * or turns an operator name into an operator id expression.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPElementFactory;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.query.OverloadableOperator;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPIdentifierMixin extends ASTWrapperPsiElement implements CPPIdentifier, CPPNamedElement, PsiNamedElement {
    public CPPIdentifierMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String getName() {
        return getText();
    }

    @Override
    @Nullable
    public CPPName getCPPName() {
        // Built from the raw text, so no "~" trimming or qualification applies, unlike the id
        // expression's name.
        return CPPName.fromString(getText());
    }

    @Override
    public PsiElement setName(@NotNull String newName) throws IncorrectOperationException {
        String op = OverloadableOperator.getOverloadedOperator(newName);

        CPPIdentifier identifier = CPPElementFactory.createExpression(this, newName, CPPIdentifier.class);
        // A non-null factory result means newName parsed as a plain identifier, so this node is
        // simply swapped for it.
        if (identifier != null) {
            return replace(identifier);
        }
        else if (getParent() instanceof CPPIdExpression) {
            // The parent id expression handles operator, qualified and destructor renames itself.
            return ((CPPIdExpression) getParent()).setName(newName);
        }
        else if (op != null && !(getParent() instanceof CPPStructSpecifier)) {
            return replace(CPPElementFactory.createOperatorIdExpression(this, op));
        }
        else {
            throw new IncorrectOperationException();
        }
    }
}

/*
 * Function parameter node that acts as a simple declarator, declares its name in the current scope
 * and, as a PsiNamedElement, supports getName and setName. It carries declaration specifiers, one
 * of several declarator forms and optional attributes and initializers.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.query.SimplishDeclarator;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPParameterDeclaration extends CPPPsiElement,
        SimplishDeclarator, CurrentScopeSymbolDeclarator, PsiNamedElement {
    /**
     * Specifiers are never null, while the direct, pointer and abstract declarators are all
     * nullable, so code must handle a parameter that has none of them.
     */
    @Override
    @NotNull
    CPPDeclarationSpecifiers getDeclarationSpecifiers();

    @Override
    @Nullable
    CPPDirectDeclarator getDirectDeclarator();

    @Override
    @Nullable
    CPPPointerDeclarator getPointerDeclarator();

    @Nullable
    CPPAbstractDeclarator getAbstractDeclarator();

    @Nullable
    CPPAttributeSpecifierSeq getAttributeSpecifierSeq();

    @Nullable
    CPPBracedInitList getBracedInitList();

    @Nullable
    CPPExpression getExpression();

}

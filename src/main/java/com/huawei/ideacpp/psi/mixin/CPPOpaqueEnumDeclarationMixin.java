/*
 * Gives an opaque enum declaration its name, so it can act as a named element.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPOpaqueEnumDeclaration;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPOpaqueEnumDeclarationMixin
extends ASTWrapperPsiElement implements CPPOpaqueEnumDeclaration, CPPNamedElement {

	public CPPOpaqueEnumDeclarationMixin(@NotNull ASTNode node) {
		super(node);
	}

	/**
	 * Delegates to the identifier child's own CPPName; the declaration adds nothing to the name.
	 */
	@Override
	@Nullable
	public CPPName getCPPName() {
		return getIdentifier().getCPPName();
	}
        
}

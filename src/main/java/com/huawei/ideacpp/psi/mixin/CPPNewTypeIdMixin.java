/*
 * Computes the type built by a new-expression's type-id. getProvidedType picks a base type from
 * one of the specifier children. apply then layers the optional new-declarator on top through
 * TypeProvider.applyAbstractDeclarator, so for new int* the builtin list gives int and the
 * declarator adds the pointer part.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPNewDeclarator;
import com.huawei.ideacpp.psi.CPPNewTypeId;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.huawei.ideacpp.psi.query.TypeProvider;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class CPPNewTypeIdMixin
extends ASTWrapperPsiElement implements CPPNewTypeId {

	public CPPNewTypeIdMixin(@NotNull ASTNode node) {
		super(node);
	}

	@Override
	public final CPPType getProvidedType() {
		CPPType type;
		CPPNamedType namedType;
		CPPStructSpecifier structSpecifier;
		CPPDecltypeSpecifier decltypeSpecifier;
		List builtinTypes;
		CPPTypenameSpecifier typenameSpecifier;
		// the first specifier present decides the base type, even if it resolves to null
		if ((namedType = getNamedType()) != null) {
			type = namedType.getProvidedType();
		} else if ((structSpecifier = getStructSpecifier()) != null) {
			type = structSpecifier.getProvidedType();
		} else if ((decltypeSpecifier = getDecltypeSpecifier()) != null) {
			type = decltypeSpecifier.getProvidedType();
		} else if ((builtinTypes = getBuiltinTypeList()).size() > 0) {
			type = BuiltinType.fromTypeList(builtinTypes);
		} else if ((typenameSpecifier = getTypenameSpecifier()) != null) {
			type = typenameSpecifier.getProvidedType();
		} else {
			type = null;
		}
		return apply(type);
	}
	
	/**
	 * Without a new-declarator the base type is returned unchanged, including when it is null.
	 */
	private CPPType apply(CPPType type) {
		CPPNewDeclarator declarator = getNewDeclarator();
		if (declarator != null) {
			return TypeProvider.applyAbstractDeclarator(type,
					declarator.getAbstractDeclarator());
		}
		return type;
	}

}

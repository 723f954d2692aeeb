/*
 * Unqualified reference over a whole typename specifier; its lookup name is the specifier's full
 * name with template arguments kept, unlike the named-type reference, which strips them.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPTypenameSpecifierReference extends CPPUnqualifiedReference<CPPTypenameSpecifier>
{
	public CPPTypenameSpecifierReference(@NotNull CPPTypenameSpecifier typeSpecifier)
	{
		super(typeSpecifier, new TextRange(0, typeSpecifier.getTextLength()));
	}

	@Nullable
	@Override
	protected CPPName getCPPName()
	{
		return this.myElement.getCPPName();
	}
}

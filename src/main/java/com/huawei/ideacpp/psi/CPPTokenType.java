/*
 * Token type for this language's lexer, registered under CPPLanguage.INSTANCE with the given debug
 * name.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class CPPTokenType extends IElementType {

	public CPPTokenType(@NotNull String debugName) {
		super(debugName, CPPLanguage.INSTANCE);
	}

	@Override
	public String toString() {
		// Adds a class prefix for debugging output while keeping the bare name available through
		// getElementText.
		return "CPPTokenType." + super.toString();
	}

	/**
	 * For example, with debug name IDENT, toString gives CPPTokenType.IDENT but this returns
	 * IDENT.
	 */
	public String getElementText() { 
		return super.toString(); 
	}
}

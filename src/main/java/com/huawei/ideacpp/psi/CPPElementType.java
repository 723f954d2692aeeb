/*
 * Defines the element type for nodes of this C++ language, and binds every instance to
 * CPPLanguage.INSTANCE with only a debug name chosen by the caller.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class CPPElementType extends IElementType {

	public CPPElementType(@NotNull String debugName) {
		super(debugName, CPPLanguage.INSTANCE);
	}
}

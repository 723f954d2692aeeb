/*
 * Reads a lambda's capture clause: the list of individual captures and an optional capture
 * default, both taken from the node's direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPCapture;
import com.huawei.ideacpp.psi.CPPLambdaCapture;
import com.huawei.ideacpp.psi.CPPLambdaCaptureDefault;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPLambdaCaptureImpl extends ASTWrapperPsiElement implements CPPLambdaCapture {

    public CPPLambdaCaptureImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @NotNull
    List<CPPCapture> getCaptureList() {
	// Direct capture children in source order; the result is an empty list, not null, when the
	// clause has no explicit captures.
	List<CPPCapture> list = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPCapture.class);
        return list;
    }

    @Override
    public @Nullable
    CPPLambdaCaptureDefault getLambdaCaptureDefault() {
        return PsiTreeUtil.getChildOfType(this, CPPLambdaCaptureDefault.class);
    }

}

/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.parameterInfo.UpdateParameterInfoContext (not in Debian's
 * 183 jars): the context in which a shown parameter info hint follows the caret.
 */
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

public interface UpdateParameterInfoContext extends ParameterInfoContext {
    /** The element (a call, for example) the hint is shown for. */
    PsiElement getParameterOwner();

    void setCurrentParameter(int index);
}

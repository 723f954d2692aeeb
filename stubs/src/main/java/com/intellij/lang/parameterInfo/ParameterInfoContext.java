/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.parameterInfo.ParameterInfoContext (not in Debian's 183
 * jars): where parameter info is asked for: the file and the caret offset in it.
 */
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiFile;

public interface ParameterInfoContext {
    PsiFile getFile();

    int getOffset();
}

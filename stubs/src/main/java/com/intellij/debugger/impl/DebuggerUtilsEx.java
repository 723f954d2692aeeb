/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.impl.DebuggerUtilsEx (not in Debian's 183
 * jars): PSI look-ups of the Java debugger.
 */
package com.intellij.debugger.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class DebuggerUtilsEx {
    private DebuggerUtilsEx() {
    }

    /** The leaf element at the offset; at a blank, the next element that is not blank. */
    public static PsiElement findElementAt(PsiFile file, int offset) {
        if (file == null) {
            return null;
        }
        PsiElement element = file.findElementAt(offset);
        while (element != null && element.getText().trim().isEmpty()) {
            element = file.findElementAt(element.getTextRange().getEndOffset());
        }
        return element;
    }
}

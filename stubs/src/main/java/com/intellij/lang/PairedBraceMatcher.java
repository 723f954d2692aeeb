/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.PairedBraceMatcher (not in Debian's 183 jars): a
 * language's brace pairs, for matching braces in the editor.
 */
package com.intellij.lang;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PairedBraceMatcher {
    BracePair[] getPairs();

    /** Whether a closing brace may be inserted for an opening one typed before a token of contextType. */
    boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType);

    /** The start of the construct (for example a declaration) whose block opens at the brace. */
    int getCodeConstructStart(PsiFile file, int openingBraceOffset);
}

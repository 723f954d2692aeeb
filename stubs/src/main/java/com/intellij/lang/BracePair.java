/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.BracePair (not in Debian's 183 jars): an opening and a
 * closing brace token type; structural braces delimit code blocks.
 */
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class BracePair {
    private final IElementType myLeftBrace;
    private final IElementType myRightBrace;
    private final boolean myStructural;

    public BracePair(@NotNull IElementType leftBrace, @NotNull IElementType rightBrace, boolean structural) {
        myLeftBrace = leftBrace;
        myRightBrace = rightBrace;
        myStructural = structural;
    }

    public IElementType getLeftBraceType() {
        return myLeftBrace;
    }

    public IElementType getRightBraceType() {
        return myRightBrace;
    }

    public boolean isStructural() {
        return myStructural;
    }

    @Override
    public String toString() {
        return "BracePair{" + myLeftBrace + ", " + myRightBrace + ", " + myStructural + "}";
    }
}

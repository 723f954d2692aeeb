/*
 * Stand-in for the IntelliJ Platform's com.intellij.spellchecker.tokenizer.SpellcheckingStrategy (not in Debian's 183
 * jars; the spell checker is a host plug-in): says how the spell checker reads each element of a language. By
 * default an element gives no text to check.
 */
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class SpellcheckingStrategy {
    private static final Tokenizer<PsiElement> EMPTY_TOKENIZER = new Tokenizer<PsiElement>() {
        @Override
        public void tokenize(@NotNull PsiElement element, TokenConsumer consumer) {
        }
    };

    @NotNull
    public Tokenizer getTokenizer(PsiElement element) {
        return EMPTY_TOKENIZER;
    }
}

/*
 * Stand-in for the IntelliJ Platform's com.intellij.spellchecker.tokenizer.Tokenizer (not in Debian's 183 jars; the
 * spell checker is a host plug-in): hands the text of an element to the spell checker's consumer.
 */
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class Tokenizer<T extends PsiElement> {
    public abstract void tokenize(@NotNull T element, TokenConsumer consumer);
}

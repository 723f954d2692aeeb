/*
 * Stand-in for the IntelliJ Platform's com.intellij.spellchecker.tokenizer.TokenConsumer (not in Debian's 183 jars;
 * the spell checker is a host plug-in): the host's receiver of an element's text, split into words by a splitter.
 */
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.Splitter;

public abstract class TokenConsumer {
    public abstract void consumeToken(PsiElement element, Splitter splitter);
}

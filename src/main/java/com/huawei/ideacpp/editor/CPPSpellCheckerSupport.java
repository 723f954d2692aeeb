/*
 * Tells the spellchecker how to split C++ PSI elements into checkable words. String literals are
 * split as plain text, and identifiers are split with the identifier splitter. Every other element
 * falls back to the default strategy. Both tokenizers are created once per strategy instance and
 * reused on every call, since they keep no state of their own.
 */
package com.huawei.ideacpp.editor;

import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPStringLiteral;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.IdentifierSplitter;
import com.intellij.spellchecker.inspections.PlainTextSplitter;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.TokenConsumer;
import com.intellij.spellchecker.tokenizer.Tokenizer;

import org.jetbrains.annotations.NotNull;

public class CPPSpellCheckerSupport extends SpellcheckingStrategy {
    private Tokenizer<CPPStringLiteral> stringLiteralTokenizer = new Tokenizer<CPPStringLiteral>() {
        @Override
        public void tokenize(@NotNull CPPStringLiteral element, TokenConsumer consumer) {
            // The whole literal element is handed to PlainTextSplitter, which breaks its text into
            // ordinary words.
            consumer.consumeToken(element, PlainTextSplitter.getInstance());
        }
    };

    private Tokenizer<CPPIdentifier> identifierTokenizer = new Tokenizer<CPPIdentifier>() {
        @Override
        public void tokenize(@NotNull CPPIdentifier element, TokenConsumer consumer) {
            // IdentifierSplitter breaks compound names into parts, so "readFileName" is checked as
            // "read", "File" and "Name".
            consumer.consumeToken(element, IdentifierSplitter.getInstance());
        }
    };

    public @NotNull Tokenizer getTokenizer(PsiElement element) {
        if (element instanceof CPPStringLiteral) {
            return stringLiteralTokenizer;
        } else if (element instanceof CPPIdentifier) {
            return identifierTokenizer;
        }
        // Elements that are neither literals nor identifiers get the base strategy's tokenizer.
        return super.getTokenizer(element);
    }
}

/*
 * Wires CSS into the IDE's find-usages feature. getWordsScanner tokenizes files with the CSS lexer
 * to build the word index. canFindUsagesFor admits any named PSI element. The remaining methods
 * produce the labels shown in the usage results.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.CssClassSelector;
import com.huawei.ace.language.psi.CssTypes;
import com.huawei.ace.lexer.CssLexerAdapter;
import com.intellij.lang.cacheBuilder.DefaultWordsScanner;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Find usages provider for CSS
 */
public class CssFindUsagesProvider implements FindUsagesProvider {
    @Nullable
    @Override
    public WordsScanner getWordsScanner() {
        // Only CLASS_SELECTOR tokens are indexed as identifiers and COMMENT tokens as comments. No
        // token set is given for literals, so words in other tokens are not indexed as
        // identifiers.
        DefaultWordsScanner wordsScanner = new DefaultWordsScanner(
                new CssLexerAdapter(),
                TokenSet.create(CssTypes.CLASS_SELECTOR),
                TokenSet.create(CssTypes.COMMENT),
                TokenSet.EMPTY);
        wordsScanner.setMayHaveFileRefsInLiterals(true);
        return wordsScanner;
    }

    @Override
    public boolean canFindUsagesFor(@NotNull PsiElement psiElement) {
        // Any named element qualifies, not just class selectors.
        return psiElement instanceof PsiNamedElement;
    }

    @Nullable
    @Override
    public String getHelpId(@NotNull PsiElement psiElement) {
        return null;
    }

    @NotNull
    @Override
    public String getType(@NotNull PsiElement element) {
        // Only class selectors get a type label. Every other element yields an empty string.
        if (element instanceof CssClassSelector) {
            return "Class selector";
        }
        return "";
    }

    @NotNull
    @Override
    public String getDescriptiveName(@NotNull PsiElement element) {
        // Elements that are unnamed, or whose getName returns null, are shown as "<unnamed>".
        String name = element instanceof PsiNamedElement ? ((PsiNamedElement) element).getName() : null;
        return name != null ? name : "<unnamed>";
    }

    @Override
    public String getNodeText(@NotNull PsiElement element, boolean useFullName) {
        // Ignores useFullName, so the short and full node texts are always the same name.
        return getDescriptiveName(element);
    }
}

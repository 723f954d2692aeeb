/*
 * Wraps the generated parser's builder so that error messages show token types as quoted short
 * names. It also reaches through adapter layers to the innermost builder.
 */
package com.huawei.ideacpp.builder;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderAdapter;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPErrorTweakBuilder extends GeneratedParserUtilBase.Builder {

    /**
     * Group 1 captures the text after "CPPTokenType." up to the next whitespace or comma.
     */
    private static final Pattern tokenTypePattern = Pattern.compile("CPPTokenType\\.(.[^\\s,]*)");

    public CPPErrorTweakBuilder(PsiBuilder builder, GeneratedParserUtilBase.ErrorState state, PsiParser parser) {
        super(builder, state, parser);
    }

    @Override
    public void error(@NotNull String messageText) {
        // For example, "CPPTokenType.SEMI, CPPTokenType.COMMA expected" becomes "'SEMI', 'COMMA'
        // expected".
        super.error(tokenTypePattern.matcher(messageText).replaceAll("'$1'"));
    }

    @NotNull
    @Override
    public PsiBuilder getDelegate() {
        PsiBuilder delegate = super.getDelegate();
        // Unwraps every nested PsiBuilderAdapter, so callers get the builder underneath rather
        // than any wrapper.
        while (delegate instanceof PsiBuilderAdapter) {
            delegate = ((PsiBuilderAdapter) delegate).getDelegate();
        }
        return delegate;
    }

    /**
     * Callers must accept a null result.
     */
    @Nullable
    public List<PsiBuilderImpl.ProductionMarker> getProductions() {
        // IntelliJ 183's PsiBuilderImpl keeps its production markers private: there is no list to hand out
        return null;
    }
}

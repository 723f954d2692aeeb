package com.huawei.ideacpp.builder;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderAdapter;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public class CPPPPBuilder extends PsiBuilderAdapter {
    private static TokenSet directiveTokens = TokenSet.create(
            CPPElementTypes.defineDirectiveToken,
            CPPElementTypes.elifDirectiveToken,
            CPPElementTypes.elseKeywordToken,
            CPPElementTypes.endifDirectiveToken,
            CPPElementTypes.errorDirectiveToken,
            CPPElementTypes.ifKeywordToken,
            CPPElementTypes.ifdefDirectiveToken,
            CPPElementTypes.ifndefDirectiveToken,
            CPPElementTypes.includeDirectiveToken,
            CPPElementTypes.lineDirectiveToken,
            CPPElementTypes.pragmaDirectiveToken,
            CPPElementTypes.ppPoundToken,
            CPPElementTypes.ppTextToken,
            CPPElementTypes.undefDirectiveToken,
            CPPElementTypes.ppHwsToken);
    private static TokenSet lineEndTokens = TokenSet.create(
            CPPElementTypes.ppEolToken, CPPElementTypes.elseKeywordToken, CPPElementTypes.endifDirectiveToken
    );

    public CPPPPBuilder(PsiBuilder builder) {
        super(builder);
    }

    @Override
    public void advanceLexer() {
        myDelegate.advanceLexer();
        skipLineContinuations();
        processDirectives();
    }

    private void skipLineContinuations() {
        // skip all line continuation tokens
        while (CPPElementTypes.lineContinuationToken.equals(myDelegate.getTokenType())) {
            myDelegate.advanceLexer();
        }
    }

    private void processDirectives() {
        boolean found;
        do {
            // process directives
            found = false;
            while (directiveTokens.contains(myDelegate.getTokenType())) {
                Marker directive = myDelegate.mark();
                for (; ; ) {
                    IElementType tokenType = myDelegate.getTokenType();
                    if (lineEndTokens.contains(tokenType) || myDelegate.eof()) {
                        break;
                    } else {
                        myDelegate.advanceLexer();
                    }
                }
                myDelegate.advanceLexer();
                found = true;
                directive.done(CPPElementTypes.ppDirectiveType);
            }
            // process extLocation directive
            if (!found && CPPElementTypes.hashToken == myDelegate.getTokenType()) {
                Marker directive = myDelegate.mark();
                for (; ; ) {
                    IElementType tokenType = myDelegate.getTokenType();
                    if (CPPElementTypes.newlineEscapeToken == tokenType || TokenType.BAD_CHARACTER == tokenType) {
                        break;
                    } else {
                        myDelegate.advanceLexer();
                    }
                }
                myDelegate.advanceLexer();
                found = true;
                directive.done(CPPElementTypes.extLocationDirectiveType);
            }
        } while (found);
    }
}

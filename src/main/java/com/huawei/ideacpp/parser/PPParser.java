/*
 * Parses either a whole file or a lone expression. Both parseLight and parseExpression go through
 * parseEntry, which wraps the builder, runs parse_root_ or expressionUnit, and closes the outcome
 * as the root node. Generated rules see only the wrapped builder, a CPPErrorTweakBuilder around a
 * CPPPPBuilder. parseExpression then returns the tree from the builder it was given.
 */
package com.huawei.ideacpp.parser;

import com.huawei.ideacpp.builder.CPPErrorTweakBuilder;
import com.huawei.ideacpp.builder.CPPPPBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

public class PPParser extends CPPGeneratedParser {

    @Override
    public void parseLight(IElementType root, PsiBuilder builder) {
        this.parseEntry(root, builder, ParserEntryPoint.Root);
    }

    public final ASTNode parseExpression(IElementType root, PsiBuilder builder) {
        this.parseEntry(root, builder, ParserEntryPoint.Expression);
        return builder.getTreeBuilt();
    }

    private void parseEntry(IElementType root, PsiBuilder builder, ParserEntryPoint entryPoint) {
        builder = wrapBuilder(root, builder, this, EXTENDS_SETS_);
        PsiBuilder.Marker marker = GeneratedParserUtilBase.enter_section_(builder, 0, GeneratedParserUtilBase._COLLAPSE_, null);
        boolean result = false;
        // Other root types run no rule and leave result false, but the root marker is still closed
        // below.
        if (root instanceof IFileElementType) {
            switch (entryPoint) {
                case Expression:
                    result = expressionUnit(builder, 1);
                    break;
                case Root:
                default:
                    result = parse_root_(root, builder, 0);
                    break;
            }
        }
        // pinned is true, so the root marker is completed even when result is false.
        GeneratedParserUtilBase.exit_section_(builder, 0, marker, root, result, true, GeneratedParserUtilBase.TRUE_CONDITION);

    }

    private static PsiBuilder wrapBuilder(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendedSets) {
        GeneratedParserUtilBase.ErrorState state;
        // Each parse gets a fresh error state, initialised with the root and EXTENDS_SETS_ as the
        // generated util expects.
        GeneratedParserUtilBase.ErrorState.initState(state = new GeneratedParserUtilBase.ErrorState(), builder, root, extendedSets);
        return new CPPErrorTweakBuilder(new CPPPPBuilder(builder), state, parser);
    }

}

/*
 * Wires the JavaScript lexer, parser and PSI factory into the platform's parsing pipeline. FILE is the root
 * element type of every JavaScript file; the formatter's SubBlockVisitor compares against it.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.parser.JavaScriptParser;
import com.huawei.ace.language.psi.JavaScriptTypes;
import com.huawei.ace.lexer.JavaScriptLexerAdapter;
import com.huawei.ace.psi.JavaScriptFile;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class JavaScriptParserDefinition implements ParserDefinition {
    /**
     * These sets tell the platform's PsiBuilder which tokens are whitespace and comments. The
     * parser is never handed WHITE_SPACE or COMMENT tokens and never has to skip them itself.
     */
    public static final TokenSet WHITE_SPACES = TokenSet.create(TokenType.WHITE_SPACE);
    public static final TokenSet COMMENTS = TokenSet.create(JavaScriptTypes.COMMENT);
    /**
     * Both quote styles count as string literals for the platform's string handling.
     */
    public static final TokenSet STRINGS = TokenSet.create(JavaScriptTypes.DSTRING, JavaScriptTypes.SSTRING);
    public static final IFileElementType FILE = new IFileElementType(JavaScriptLanguage.INSTANCE);

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
        // Each call gets a fresh adapter, because a lexer keeps its own position state.
        return new JavaScriptLexerAdapter();
    }

    @NotNull
    @Override
    public TokenSet getWhitespaceTokens() {
        return WHITE_SPACES;
    }

    @NotNull
    @Override
    public TokenSet getCommentTokens() {
        return COMMENTS;
    }

    @NotNull
    @Override
    public TokenSet getStringLiteralElements() {
        return STRINGS;
    }

    @NotNull
    @Override
    public PsiParser createParser(Project project) {
        // The parser keeps no state beyond the builder it is given, so a new instance per call
        // costs nothing shared.
        return new JavaScriptParser();
    }

    @Override
    public IFileElementType getFileNodeType() {
        return FILE;
    }

    @Override
    public PsiFile createFile(FileViewProvider viewProvider) {
        return new JavaScriptFile(viewProvider);
    }

    @Override
    public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
        // MAY lets the platform join or split any two adjacent tokens with whitespace; no pair of
        // tokens is ever forced apart.
        return SpaceRequirements.MAY;
    }

    @Override
    public PsiElement createElement(ASTNode node) {
        // Every node below the file is turned into its PSI class by the JavaScriptTypes factory,
        // keyed on the node's element type.
        return JavaScriptTypes.Factory.createElement(node);
    }
}

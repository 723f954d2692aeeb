/*
 * Parser definition that the platform uses to build a PSI tree for CSS files. createLexer supplies
 * the tokens and createParser consumes them into AST nodes. createElement turns those nodes into
 * PSI elements, and createFile makes the root CssFile. The whitespace and comment token sets let
 * the parser skip those tokens, and the shared FILE type identifies the root node.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.parser.CssParser;
import com.huawei.ace.language.psi.CssTypes;
import com.huawei.ace.lexer.CssLexerAdapter;
import com.huawei.ace.psi.CssFile;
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

/**
 * Provides basic implementation for CSS language parser definition
 */
public class CssParserDefinition implements ParserDefinition {
    /**
     * Tokens the parser treats as whitespace and skips between grammar elements.
     */
    public static final TokenSet WHITE_SPACES = TokenSet.create(TokenType.WHITE_SPACE);

    /**
     * Comment tokens, which are also skipped by the parser and reported as comments to the
     * platform.
     */
    public static final TokenSet COMMENTS = TokenSet.create(CssTypes.COMMENT);

    /**
     * Root node type bound to CssLanguage. A single shared instance is needed because
     * getFileNodeType must return the same object each time.
     */
    public static final IFileElementType FILE = new IFileElementType(CssLanguage.INSTANCE);

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
        return new CssLexerAdapter();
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
        // An empty set means no token is treated as a string literal by the platform.
        return TokenSet.EMPTY;
    }

    @NotNull
    @Override
    public PsiParser createParser(Project project) {
        return new CssParser();
    }

    @Override
    public IFileElementType getFileNodeType() {
        return FILE;
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
        return new CssFile(fileViewProvider);
    }

    @Override
    public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
        // MAY allows any two adjacent tokens to be joined or split by whitespace.
        return SpaceRequirements.MAY;
    }

    @Override
    public PsiElement createElement(ASTNode astNode) {
        // Delegates to the generated CssTypes factory, which picks the PSI class from the node's
        // element type.
        return CssTypes.Factory.createElement(astNode);
    }
}

/*
 * Wires the HML lexer, parser, token classes and PSI factories into the platform's parsing
 * pipeline. The lexer splits text into tokens, the parser builds a tree rooted at the FILE element
 * type, and each node is then turned into a PSI element through the generated factory.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.parser.HmlParser;
import com.huawei.ace.language.psi.HmlTypes;
import com.huawei.ace.lexer.HmlLexerAdapter;
import com.huawei.ace.psi.HmlFile;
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

public class HmlParserDefinition implements ParserDefinition {
    /**
     * Tokens in these two sets are the ones the platform treats as whitespace and comments when
     * building the tree.
     */
    public static final TokenSet WHITE_SPACES = TokenSet.create(TokenType.WHITE_SPACE);
    public static final TokenSet COMMENTS = TokenSet.create(HmlTypes.COMMENT);
    public static final IFileElementType FILE = new IFileElementType(HmlLanguage.INSTANCE);

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
        return new HmlLexerAdapter();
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
        // No token type is reported as a string literal.
        return TokenSet.EMPTY;
    }
    //解析器
    @NotNull
    @Override
    public PsiParser createParser(Project project) {
        return  new HmlParser();
    }

    @Override
    public IFileElementType getFileNodeType() {
        return FILE;
    }
    //在项目中打开自定义文件的时候触发
    @Override
    public PsiFile createFile(FileViewProvider viewProvider) {
        // Wraps the view provider in the file-level PSI object for each opened HML file.
        return new HmlFile( viewProvider);
    }

    @Override
    public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
        // Any two adjacent tokens may be either joined or separated by whitespace.
        return SpaceRequirements.MAY;
    }


    @Override
    public PsiElement createElement(ASTNode node) {
        return HmlTypes.Factory.createElement(node);
    }

}

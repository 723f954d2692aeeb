/*
 * Tells the platform how to build Zidl PSI. The lexer adapter splits text into tokens, and
 * ZidlParser builds the tree under the shared FILE node type. The generated type factory turns
 * each AST node into its PSI element, and ZidlFile wraps the whole document. Token sets mark
 * STRING tokens as string literals and mark no tokens as comments.
 */
package com.huawei.histudio.zidl.parser;

import com.huawei.histudio.zidl.ZidlLanguage;
import com.huawei.histudio.zidl.psi.ZidlFile;
import com.huawei.histudio.zidl.psi.ZidlTypes;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public class ZidlParserDefinition implements ParserDefinition {
    /**
     * There is one file node type for the language, and getFileNodeType returns this same instance
     * every time.
     */
    private static final IFileElementType FILE =
            new IFileElementType(ZidlLanguage.INSTANCE);

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
        return new ZidlLexerAdapter();
    }

    @Override
    public PsiParser createParser(Project project) {
        return new ZidlParser();
    }

    @Override
    public IFileElementType getFileNodeType() {
        return FILE;
    }

    @NotNull
    @Override
    public TokenSet getCommentTokens() {
        // Because the set is empty, the parser builder skips no token as a comment.
        return TokenSet.EMPTY;
    }

    @NotNull
    @Override
    public TokenSet getStringLiteralElements() {
        return TokenSet.create(ZidlTypes.STRING);
    }

    @NotNull
    @Override
    public PsiElement createElement(ASTNode astNode) {
        return ZidlTypes.Factory.createElement(astNode);
    }

    @Override
    public PsiFile createFile(FileViewProvider fileViewProvider) {
        return new ZidlFile(fileViewProvider);
    }
}

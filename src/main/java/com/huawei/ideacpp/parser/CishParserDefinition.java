/*
 * Shared base for the C, C++ and CCE definitions, supplying comment and string-literal token sets,
 * PSI creation through CPPElementTypes.Factory, and CPPFileImpl files. Subclasses add the lexer,
 * parser, file node type and partial node type.
 */
package com.huawei.ideacpp.parser;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPFileImpl;
import com.huawei.ideacpp.psi.CPPPartialElementType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

public abstract class CishParserDefinition implements ParserDefinition {
    @NotNull
    public TokenSet getCommentTokens() {
        // The platform's PsiBuilder skips comment tokens during parsing, so grammar rules never
        // see these.
        return TokenSet.create(new IElementType[]{CPPElementTypes.lineCommentToken, CPPElementTypes.blockCommentToken});
    }

    @NotNull
    public TokenSet getStringLiteralElements() {
        return TokenSet.create(new IElementType[]{CPPElementTypes.stringLiteralType});
    }

    @NotNull
    public PsiElement createElement(ASTNode node) {
        return CPPElementTypes.Factory.createElement(node);
    }

    public PsiFile createFile(FileViewProvider viewProvider) {
        return new CPPFileImpl(viewProvider);
    }

    /**
     * Package-private, so only definitions in this package implement it; each returns a
     * CPPPartialElementType built on its own language.
     */
    abstract CPPPartialElementType getPartialNodeType();

}

/*
 * Defines plain C with the shared CPPLexerAdapter and PPParser, giving it the "C" language tag and
 * element types built on CLanguage. Creating the lexer or the parser sets the current language to
 * "C", so CustomParseRules.isLanguageActive passes only "C" grammar branches.
 */
package com.huawei.ideacpp.parser;

import com.huawei.ideacpp.language.CLanguage;
import com.huawei.ideacpp.language.CurrentLanguage;
import com.huawei.ideacpp.lexer.CPPLexerAdapter;
import com.huawei.ideacpp.psi.CPPPartialElementType;
import com.huawei.ideacpp.psi.stub.CPPFileElementType;
import com.huawei.ideacpp.psi.stub.CPPFileStub;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.IStubFileElementType;

import org.jetbrains.annotations.NotNull;

public class CParserDefinition extends CishParserDefinition {
    public static final IStubFileElementType<CPPFileStub> fileElementType = new CPPFileElementType(CLanguage.INSTANCE);
    private static CPPPartialElementType partialElementType = new CPPPartialElementType(CLanguage.INSTANCE);

    @NotNull
    public Lexer createLexer(Project project) {
        CurrentLanguage.setLanguage("C");
        return new CPPLexerAdapter();
    }

    @Override
    public PsiParser createParser(Project project) {
        // Set again here because the tag holds whichever value was set last.
        CurrentLanguage.setLanguage("C");
        return new PPParser();
    }

    public IFileElementType getFileNodeType() {
        return fileElementType;
    }

    @Override
    CPPPartialElementType getPartialNodeType() {
        return partialElementType;
    }
}

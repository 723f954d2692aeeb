/*
 * Defines C++ with the shared CPPLexerAdapter and PPParser, giving it the "CPP" language tag and
 * element types built on CPPLanguage. Creating the lexer or the parser sets the current language
 * to "CPP", so CustomParseRules.isLanguageActive passes "CPP" grammar branches but not the "CCE"
 * ones.
 */
package com.huawei.ideacpp.parser;

import com.huawei.ideacpp.language.CPPLanguage;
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

public class CPPParserDefinition extends CishParserDefinition {

    public static final IStubFileElementType<CPPFileStub> fileElementType = new CPPFileElementType(CPPLanguage.INSTANCE);
    public static final CPPPartialElementType partialElementType = new CPPPartialElementType(CPPLanguage.INSTANCE);

    @NotNull
    @Override
    public Lexer createLexer(Project project) {
        CurrentLanguage.setLanguage("CPP");
        return new CPPLexerAdapter();
    }

    @Override
    public PsiParser createParser(Project project) {
        // Set again here because the tag holds whichever value was set last.
        CurrentLanguage.setLanguage("CPP");
        return new PPParser();
    }

    @Override
    public IFileElementType getFileNodeType() {
        return fileElementType;
    }

    @Override
    CPPPartialElementType getPartialNodeType() {
        return partialElementType;
    }

}

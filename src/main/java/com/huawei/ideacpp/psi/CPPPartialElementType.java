/*
 * Element type for partial chunks of C++ text that are parsed lazily as expressions.
 * createCompositeNode gives a plain composite PSI node, and parseContents reparses a node of this
 * type when its contents are needed. Parsing takes the project and language from the node's
 * parent, builds a PsiBuilder over the node's own text and hands it to the language's parser,
 * which must be a PPParser. The first child of the parsed result becomes the node's contents.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.parser.PPParser;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPPartialElementType extends IFileElementType implements ICompositeElementType {
    public CPPPartialElementType(@Nullable Language language) {
        super("PARTIAL_ELEMENT", language);
    }

    @NotNull
    @Override
    public ASTNode createCompositeNode() {
        // An anonymous subclass is used because CompositePsiElement is abstract; it adds no
        // behaviour.
        return new CompositePsiElement(this) {};
    }

    @Nullable
    @Override
    public ASTNode parseContents(@NotNull ASTNode chameleon) {
        assert chameleon.getElementType() instanceof CPPPartialElementType : chameleon.getElementType();

        // The parent's PSI is preferred when it exists, so project and language come from the
        // surrounding context; a node with no parent uses its own PSI.
        PsiElement parentElement = chameleon.getTreeParent() != null ? chameleon.getTreeParent().getPsi() : chameleon.getPsi();
        Project project = parentElement.getProject();
        Language languageForParsing = getLanguageForParser(parentElement);
        // The builder reads only this node's characters, and no explicit lexer is passed.
        PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon, null, languageForParsing, chameleon.getChars());
        ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(languageForParsing);

        PsiParser parser = parserDefinition.createParser(project);
        // The assertion runs only with assertions enabled; without them a parser of another type
        // fails at the cast below with a ClassCastException.
        assert parser instanceof PPParser;

        PPParser ppParser = (PPParser) parser;
        ASTNode node = ppParser.parseExpression(this, builder);
        // The first child of the parsed root is returned, not the root itself; a root with no
        // children yields null, which the annotation allows.
        return node.getFirstChildNode();
    }
}

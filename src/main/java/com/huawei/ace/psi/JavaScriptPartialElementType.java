/*
 * Element type for a lazily parsed chunk of text whose chameleon node is parsed on demand by the
 * parser registered for the language chosen from the surrounding PSI. createCompositeNode supplies
 * an anonymous composite node as a container. parseContents builds a PsiBuilder over the
 * chameleon's characters and hands it to that language's parser.
 */
package com.huawei.ace.psi;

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

/**
 * for JavaScript Partial
 */
public class JavaScriptPartialElementType extends IFileElementType implements ICompositeElementType {
    /**
     * Constructs a partial element type for the given language.
     *
     * @param language Language.
     */
    public JavaScriptPartialElementType(@Nullable Language language) {
        super("PARTIAL_ELEMENT", language);
    }

    @Override
    @NotNull
    public ASTNode createCompositeNode() {
        return new CompositePsiElement(this) {
        };
    }

    @Override
    @Nullable
    public ASTNode parseContents(@NotNull ASTNode chameleon) {
        if (chameleon == null) {
            return null;
        }
        // Parse the chameleon text with the parser of its context language and return the parsed children.
        final PsiElement parentElement = chameleon.getTreeParent() != null
                ? chameleon.getTreeParent().getPsi() : chameleon.getPsi();
        // Falling back to the chameleon itself covers a node with no tree parent, and the project
        // comes from whichever element was picked.
        final Project project = parentElement.getProject();
        final Language languageForParser = getLanguageForParser(parentElement);
        final PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon, null,
                languageForParser, chameleon.getChars());
        ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(languageForParser);
        // If no parser definition is registered for the chosen language, the chameleon is left
        // unparsed and null is returned.
        if (parserDefinition == null) {
            return null;
        }
        final PsiParser parser = parserDefinition.createParser(project);
        final ASTNode node = parser.parse(this, builder);
        // The parser wraps its output in a root node of this type, and only that root's first
        // child is returned.
        return node.getFirstChildNode();
    }
}

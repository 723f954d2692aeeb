/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.introduce.inplace.InplaceVariableIntroducer (not in
 * Debian's 183 jars): the host's in-place editing of a just introduced variable's name, with the names suggested.
 * This stand-in has no editor template: the variable keeps the name it was introduced with, as when the user
 * accepts the suggestion.
 */
package com.intellij.refactoring.introduce.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;

public abstract class InplaceVariableIntroducer<E extends PsiElement> {
    protected final PsiNamedElement myElementToRename;
    protected final Editor myEditor;
    protected final Project myProject;
    protected final E[] myOccurrences;
    protected final E myExpr;
    private final String myTitle;

    public InplaceVariableIntroducer(PsiNamedElement elementToRename, Editor editor, Project project, String title,
                                     E[] occurrences, @Nullable E expr) {
        myElementToRename = elementToRename;
        myEditor = editor;
        myProject = project;
        myTitle = title;
        myOccurrences = occurrences;
        myExpr = expr;
    }

    @Nullable
    protected PsiElement getNameIdentifier() {
        return myElementToRename;
    }

    /** Starts the name editing; true if it could start (the element has a name identifier). */
    public boolean performInplaceRefactoring(@Nullable LinkedHashSet<String> nameSuggestions) {
        return getNameIdentifier() != null;
    }
}

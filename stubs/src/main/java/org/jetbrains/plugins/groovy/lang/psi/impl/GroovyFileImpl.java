// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.plugins.groovy.lang.psi.GroovyFile;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;

import java.util.function.Consumer;

/** The root of a script's tree; tells a listener the new text after each edit. */
public class GroovyFileImpl extends GrNode implements GroovyFile {
    final Project myProject;
    PsiFile myPsiFile;
    private Consumer<String> myTextListener;

    GroovyFileImpl(Project project) {
        myProject = project;
    }

    /** Sets the file this tree stands for (its containing file). */
    public void setPsiFile(PsiFile psiFile) {
        myPsiFile = psiFile;
    }

    /** Sets who is handed the script's text after each edit. */
    public void setTextListener(Consumer<String> listener) {
        myTextListener = listener;
    }

    void textChanged() {
        if (myTextListener != null) {
            myTextListener.accept(getText());
        }
    }

    @Override
    protected boolean holdsStatements() {
        return true;
    }

    @Override
    public GroovyPsiElement[] getStatements() {
        return significantChildren().toArray(new GroovyPsiElement[0]);
    }

    @Override
    public String getName() {
        return myPsiFile == null ? null : myPsiFile.getName();
    }
}

// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.plugins.groovy.lang.psi.impl.GrNode;
import org.jetbrains.plugins.groovy.lang.psi.impl.GrTreeParser;

/** Makes Groovy elements from text; they can then be added to a script. */
public class GroovyPsiElementFactory {
    private final Project myProject;

    private GroovyPsiElementFactory(Project project) {
        myProject = project;
    }

    public static GroovyPsiElementFactory getInstance(Project project) {
        return new GroovyPsiElementFactory(project);
    }

    /** The first statement of the text, not yet in any script. */
    public GroovyPsiElement createStatementFromText(String text) {
        GroovyFile file = GrTreeParser.parse(text, myProject);
        GroovyPsiElement[] statements = file.getStatements();
        if (statements.length == 0) {
            throw new IllegalArgumentException("No statement in: " + text);
        }
        return GrTreeParser.detach(statements[0]);
    }

    /** A line break, not yet in any script. */
    public GroovyPsiElement createLineTerminator(int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < Math.max(1, length); i++) {
            text.append('\n');
        }
        return new GrNode(GrNode.Kind.NEW_LINE, text.toString());
    }

    /** The expression of the text, not yet in any script. */
    public GroovyPsiElement createExpressionFromText(String text) {
        return createStatementFromText(text);
    }
}

// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.impl;

import com.intellij.psi.PsiElement;
import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks.GrClosableBlock;

import java.util.List;

/** A closure; its first child is "{" and its last "}". */
public class GrClosableBlockImpl extends GrNode implements GrClosableBlock {
    @Override
    protected boolean holdsStatements() {
        return true;
    }

    @Override
    public GroovyPsiElement[] getStatements() {
        List<GrNode> nodes = significantChildren();
        // drop the braces
        if (!nodes.isEmpty() && "{".equals(nodes.get(0).getText())) {
            nodes.remove(0);
        }
        if (!nodes.isEmpty() && "}".equals(nodes.get(nodes.size() - 1).getText())) {
            nodes.remove(nodes.size() - 1);
        }
        return nodes.toArray(new GroovyPsiElement[0]);
    }

    /** Adds inside the braces, at the end. */
    @Override
    public PsiElement add(PsiElement element) {
        PsiElement last = getLastChild();
        if (last != null && "}".equals(last.getText())) {
            return addBefore(element, last);
        }
        return super.add(element);
    }
}

// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.impl;

import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;

import java.util.List;

/** An assignment: name = value. */
public class GrAssignmentImpl extends GrNode {
    public GroovyPsiElement getLValue() {
        List<GrNode> nodes = significantChildren();
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    public GroovyPsiElement getRValue() {
        List<GrNode> nodes = significantChildren();
        return nodes.size() < 3 ? null : nodes.get(2);
    }

    @Override
    public String getName() {
        GroovyPsiElement left = getLValue();
        return left == null ? null : left.getText().trim();
    }
}

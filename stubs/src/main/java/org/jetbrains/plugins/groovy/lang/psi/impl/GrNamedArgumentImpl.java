// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.impl;

import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;

import java.util.List;

/** A named argument or map entry: label: value. */
public class GrNamedArgumentImpl extends GrNode {
    @Override
    public String getName() {
        List<GrNode> nodes = significantChildren();
        if (nodes.isEmpty()) {
            return null;
        }
        GrNode label = nodes.get(0);
        return label instanceof GrLiteralImpl && ((GrLiteralImpl) label).getValue() instanceof String
                ? (String) ((GrLiteralImpl) label).getValue() : label.getText().trim();
    }

    public GroovyPsiElement getExpression() {
        List<GrNode> nodes = significantChildren();
        return nodes.size() < 3 ? null : nodes.get(2);
    }
}

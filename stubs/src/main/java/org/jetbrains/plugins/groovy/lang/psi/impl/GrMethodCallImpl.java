// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.impl;

import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks.GrClosableBlock;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.expressions.GrMethodCall;

import java.util.ArrayList;
import java.util.List;

/** A method call; its first significant child is the invoked expression, the others are its arguments. */
public class GrMethodCallImpl extends GrNode implements GrMethodCall {
    @Override
    public GroovyPsiElement getInvokedExpression() {
        List<GrNode> nodes = significantChildren();
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    private List<GrNode> arguments() {
        List<GrNode> result = new ArrayList<>();
        List<GrNode> nodes = significantChildren();
        for (int i = 1; i < nodes.size(); i++) {
            GrNode node = nodes.get(i);
            if (!(node.isToken() && node.getKind() == Kind.SYMBOL)) {
                result.add(node);
            }
        }
        return result;
    }

    @Override
    public GroovyPsiElement[] getExpressionArguments() {
        List<GroovyPsiElement> result = new ArrayList<>();
        for (GrNode node : arguments()) {
            // Closures are sorted out by type wherever they stand, so a closure written inside the
            // parentheses counts as a closure argument in this stub, while the Groovy plug-in
            // lists it among the expression arguments.
            if (!(node instanceof GrClosableBlock) && !(node instanceof GrNamedArgumentImpl)) {
                result.add(node);
            }
        }
        return result.toArray(new GroovyPsiElement[0]);
    }

    @Override
    public GroovyPsiElement[] getNamedArguments() {
        List<GroovyPsiElement> result = new ArrayList<>();
        for (GrNode node : arguments()) {
            if (node instanceof GrNamedArgumentImpl) {
                result.add(node);
            }
        }
        return result.toArray(new GroovyPsiElement[0]);
    }

    @Override
    public GrClosableBlock[] getClosureArguments() {
        List<GrClosableBlock> result = new ArrayList<>();
        for (GrNode node : arguments()) {
            if (node instanceof GrClosableBlock) {
                result.add((GrClosableBlock) node);
            }
        }
        return result.toArray(new GrClosableBlock[0]);
    }

    /** The called name, as written ("implementation", "android.defaultConfig"). */
    @Override
    public String getName() {
        GroovyPsiElement invoked = getInvokedExpression();
        return invoked == null ? null : invoked.getText();
    }
}

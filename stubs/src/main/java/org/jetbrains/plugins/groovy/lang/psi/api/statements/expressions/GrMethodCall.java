// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.api.statements.expressions;

import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;
import org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks.GrClosableBlock;

/** A method call, with parentheses (name(a, b) { }) or as a command (name a, b), with its closure arguments. */
public interface GrMethodCall extends GroovyPsiElement {
    /** What is called: a name or a qualified name. */
    GroovyPsiElement getInvokedExpression();

    /** The arguments that are neither named nor closures. */
    GroovyPsiElement[] getExpressionArguments();

    /** The "name: value" arguments. */
    GroovyPsiElement[] getNamedArguments();

    /** The closure arguments. */
    GrClosableBlock[] getClosureArguments();
}

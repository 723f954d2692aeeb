// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.api.util;

import org.jetbrains.plugins.groovy.lang.psi.GroovyPsiElement;

/** An element holding statements: a script or a closure. */
public interface GrStatementOwner extends GroovyPsiElement {
    /** The statements, in order. */
    GroovyPsiElement[] getStatements();
}

// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi;

import com.intellij.psi.PsiElement;

/** An element of a Groovy script. */
public interface GroovyPsiElement extends PsiElement {
}

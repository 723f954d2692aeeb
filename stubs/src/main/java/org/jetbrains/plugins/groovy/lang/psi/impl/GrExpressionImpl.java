// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.impl;

/** Any other expression (a list, a map, an operation, ...), kept as its tokens. */
public class GrExpressionImpl extends GrNode {
}

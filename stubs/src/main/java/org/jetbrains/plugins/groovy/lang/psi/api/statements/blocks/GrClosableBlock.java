// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.api.statements.blocks;

import org.jetbrains.plugins.groovy.lang.psi.api.util.GrStatementOwner;

/** A closure: { statements }. */
public interface GrClosableBlock extends GrStatementOwner {
}

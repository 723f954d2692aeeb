// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.impl;

/** A name, possibly qualified (a.b.c). */
public class GrReferenceImpl extends GrNode {
    @Override
    public String getName() {
        return getText().trim();
    }
}

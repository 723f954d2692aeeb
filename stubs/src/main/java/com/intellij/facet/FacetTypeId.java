// Stand-in for the IntelliJ Platform's FacetTypeId (com.intellij.facet.FacetTypeId), which Debian's 183 jars lack:
// the key of a kind of facet.
package com.intellij.facet;

public class FacetTypeId<F extends Facet> {
    private final String myDebugName;

    public FacetTypeId(String debugName) {
        myDebugName = debugName;
    }

    @Override
    public String toString() {
        return myDebugName;
    }
}

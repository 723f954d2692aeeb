// Stand-in for the IntelliJ Platform's ModifiableFacetModel (com.intellij.facet.ModifiableFacetModel), which Debian's
// 183 jars lack: a module's facets being edited; commit makes the edits the module's.
package com.intellij.facet;

import org.jetbrains.annotations.NotNull;

public interface ModifiableFacetModel {
    void addFacet(@NotNull Facet facet);

    void removeFacet(@NotNull Facet facet);

    @NotNull
    Facet[] getAllFacets();

    void commit();
}

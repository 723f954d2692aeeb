// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.sync.setup); no registry serves it.
package com.android.tools.idea.gradle.project.sync.setup;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ModifiableFacetModel;

/** Facet helpers for the sync. */
public final class Facets {
    private Facets() {
    }

    /** Removes every facet of a type from the model. */
    public static <T extends Facet> void removeAllFacets(ModifiableFacetModel model, FacetTypeId<T> typeId) {
        for (Facet facet : model.getAllFacets()) {
            if (facet.getTypeId() == typeId) {
                model.removeFacet(facet);
            }
        }
    }
}

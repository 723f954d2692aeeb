/*
 * Ties a module facet to HarmonyFacetConfiguration and finds its registered facet type through the
 * shared ohos id.
 */
package com.huawei.tools.idea.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.openapi.module.Module;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * Harmony facet
 */
public class HarmonyFacet extends Facet<HarmonyFacetConfiguration> {
    public static final FacetTypeId<HarmonyFacet> ID = new FacetTypeId("ohos");

    public HarmonyFacet(@NotNull Module module, @NotNull String name,
                        @NotNull HarmonyFacetConfiguration configuration) {
        // Passes a null underlying facet, and fails through Optional.get when the type is not
        // registered.
        super(getFacetType().get(), module, name, configuration, null);
    }

    /**
     * Returns an instance of facet type for this facet.
     * @return Facet type instance.
     */
    public static Optional<HarmonyFacetType> getFacetType() {
        // Looks the type up in the global registry by ID. A missing type, or one of another class,
        // yields an empty Optional.
        FacetType facetType = FacetTypeRegistry.getInstance().findFacetType(ID);
        if (facetType instanceof HarmonyFacetType) {
            return Optional.of((HarmonyFacetType)facetType);
        }
        return Optional.empty();
    }
}

/*
 * Registers the ohos facet type. It supplies a default configuration, builds HarmonyFacet
 * instances and allows them only on Java modules.
 */
package com.huawei.tools.idea.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type of the Harmony facet
 */
public class HarmonyFacetType extends FacetType<HarmonyFacet, HarmonyFacetConfiguration> {
    public static final String TYPE_ID = "ohos";
    public static final String TYPE_NAME = "Ohos";

    public HarmonyFacetType() {
        // Uses the same ohos id as HarmonyFacet.ID, which HarmonyFacet.getFacetType relies on to
        // find this type in the registry.
        super(HarmonyFacet.ID, TYPE_ID, TYPE_NAME);
    }

    @Override
    public HarmonyFacetConfiguration createDefaultConfiguration() {
        return new HarmonyFacetConfiguration();
    }

    @Override
    public HarmonyFacet createFacet(@NotNull Module module, String name,
                                    @NotNull HarmonyFacetConfiguration harmonyFacetConfiguration,
                                    @Nullable Facet facet) {
        // The underlying facet argument is ignored, so every facet created here has no underlying
        // facet.
        return new HarmonyFacet(module, name, harmonyFacetConfiguration);
    }

    @Override
    public boolean isSuitableModuleType(ModuleType moduleType) {
        // Only modules of JavaModuleType are offered this facet.
        return moduleType instanceof JavaModuleType;
    }
}

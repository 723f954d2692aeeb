// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.facet.gradle); no registry serves it.
package com.android.tools.idea.gradle.project.facet.gradle;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;

/** Marks a module built by Gradle. */
public class GradleFacet extends Facet<GradleFacetConfiguration> {
    public static final FacetTypeId<GradleFacet> ID = new FacetTypeId<>("android-gradle");

    private static final FacetType<GradleFacet, GradleFacetConfiguration> TYPE =
            new FacetType<GradleFacet, GradleFacetConfiguration>(ID, "android-gradle", "Android-Gradle") {
                @Override
                public GradleFacetConfiguration createDefaultConfiguration() {
                    return new GradleFacetConfiguration();
                }

                @Override
                public GradleFacet createFacet(Module module, String name, GradleFacetConfiguration configuration,
                        Facet underlyingFacet) {
                    return new GradleFacet(module, name, configuration);
                }

                // The stub accepts every module type, while Android Studio limits this facet to
                // Java modules.
                @Override
                public boolean isSuitableModuleType(ModuleType moduleType) {
                    return true;
                }
            };

    public GradleFacet(Module module, String name, GradleFacetConfiguration configuration) {
        super(TYPE, module, name, configuration, null);
    }

    /**
     * The stub returns its own private facet type, which is not registered with the IDE, while
     * Android Studio's class looks the type up in the facet type registry by its id.
     */
    public static FacetType<GradleFacet, GradleFacetConfiguration> getFacetType() {
        return TYPE;
    }

    public static GradleFacet getInstance(Module module) {
        return module == null || module.isDisposed() ? null : FacetManager.getInstance(module).getFacetByType(ID);
    }

    public static boolean isAppliedTo(Module module) {
        return getInstance(module) != null;
    }
}

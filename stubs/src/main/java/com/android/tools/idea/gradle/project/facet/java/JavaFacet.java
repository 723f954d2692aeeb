// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.facet.java); no registry serves it.
package com.android.tools.idea.gradle.project.facet.java;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;

/** Marks a Java module of a Gradle build; keeps its build folder. */
public class JavaFacet extends Facet<JavaFacet.Configuration> {
    public static final FacetTypeId<JavaFacet> ID = new FacetTypeId<>("java-gradle");

    /** The settings of the facet. */
    public static class Configuration implements FacetConfiguration {
        public String BUILD_FOLDER_PATH;

        @Override
        public FacetEditorTab[] createEditorTabs(FacetEditorContext context, FacetValidatorsManager validatorsManager) {
            return new FacetEditorTab[0];
        }
    }

    private static final FacetType<JavaFacet, Configuration> TYPE =
            new FacetType<JavaFacet, Configuration>(ID, "java-gradle", "Java-Gradle") {
                @Override
                public Configuration createDefaultConfiguration() {
                    return new Configuration();
                }

                @Override
                public JavaFacet createFacet(Module module, String name, Configuration configuration,
                        Facet underlyingFacet) {
                    return new JavaFacet(module, name, configuration);
                }

                // The stub accepts every module type, while Android Studio limits this facet to
                // Java modules.
                @Override
                public boolean isSuitableModuleType(ModuleType moduleType) {
                    return true;
                }
            };

    public JavaFacet(Module module, String name, Configuration configuration) {
        super(TYPE, module, name, configuration, null);
    }

    /**
     * The stub returns its own private facet type, which is not registered with the IDE, while
     * Android Studio's class looks the type up in the facet type registry.
     */
    public static FacetType<JavaFacet, Configuration> getFacetType() {
        return TYPE;
    }

    public static JavaFacet getInstance(Module module) {
        return module == null || module.isDisposed() ? null : FacetManager.getInstance(module).getFacetByType(ID);
    }
}

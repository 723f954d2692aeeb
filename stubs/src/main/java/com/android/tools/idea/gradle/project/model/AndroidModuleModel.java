// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.model); no registry serves it.
package com.android.tools.idea.gradle.project.model;

import com.android.builder.model.AndroidProject;
import com.android.builder.model.BuildTypeContainer;
import com.android.builder.model.SourceProvider;
import com.android.builder.model.Variant;
import com.intellij.openapi.module.Module;
import org.jetbrains.android.facet.AndroidFacet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The Android Gradle model of a module, as the last sync left it; null when the module has none. */
public class AndroidModuleModel {
    private static final Map<Module, AndroidModuleModel> MODELS = new ConcurrentHashMap<>();

    private final AndroidProject myProject;
    private final String mySelectedVariantName;

    public AndroidModuleModel(AndroidProject project, String selectedVariantName) {
        myProject = project;
        mySelectedVariantName = selectedVariantName;
    }

    /** Sets (or with null clears) the model of a module; done by the sync. */
    public static void set(Module module, AndroidModuleModel model) {
        if (model == null) {
            MODELS.remove(module);
        } else {
            MODELS.put(module, model);
        }
    }

    public static AndroidModuleModel get(Module module) {
        return module == null ? null : MODELS.get(module);
    }

    public static AndroidModuleModel get(AndroidFacet facet) {
        return facet == null ? null : get(facet.getModule());
    }

    public AndroidProject getAndroidProject() {
        return myProject;
    }

    public Variant getSelectedVariant() {
        for (Variant variant : myProject.getVariants()) {
            if (variant.getName().equals(mySelectedVariantName)) {
                return variant;
            }
        }
        return null;
    }

    public BuildTypeContainer findBuildType(String name) {
        for (BuildTypeContainer container : myProject.getBuildTypes()) {
            if (container.getBuildType().getName().equals(name)) {
                return container;
            }
        }
        return null;
    }

    /** The main source set, the selected build type's and the selected flavors'. */
    public Collection<SourceProvider> getActiveSourceProviders() {
        List<SourceProvider> providers = new ArrayList<>();
        providers.add(myProject.getDefaultConfig().getSourceProvider());
        Variant variant = getSelectedVariant();
        if (variant != null) {
            BuildTypeContainer buildType = findBuildType(variant.getBuildType());
            if (buildType != null) {
                providers.add(buildType.getSourceProvider());
            }
        }
        return providers;
    }
}

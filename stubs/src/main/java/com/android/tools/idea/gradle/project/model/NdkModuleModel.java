// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.model); no registry serves it.
package com.android.tools.idea.gradle.project.model;

import com.intellij.openapi.module.Module;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The native (NDK) model of a module, as the last sync left it; null when the module has none. */
public class NdkModuleModel {
    private static final Map<Module, NdkModuleModel> MODELS = new ConcurrentHashMap<>();

    private final Collection<NdkVariant> myVariants = new ArrayList<>();

    public static void set(Module module, NdkModuleModel model) {
        if (model == null) {
            MODELS.remove(module);
        } else {
            MODELS.put(module, model);
        }
    }

    public static NdkModuleModel get(Module module) {
        return module == null ? null : MODELS.get(module);
    }

    public void addVariant(NdkVariant variant) {
        myVariants.add(variant);
    }

    public Collection<NdkVariant> getVariants() {
        return myVariants;
    }
}

// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.plugin); no registry serves it.
package com.android.tools.idea.gradle.plugin;

import com.android.tools.idea.gradle.project.facet.gradle.GradleFacet;
import com.intellij.openapi.module.Module;

/** Which Android Gradle plug-in a module is built with. */
public enum AndroidPluginGeneration {
    ORIGINAL,
    COMPONENT;

    /** The generation of a module's plug-in, or null when the module is not built by Gradle. */
    public static AndroidPluginGeneration find(Module module) {
        return GradleFacet.isAppliedTo(module) ? ORIGINAL : null;
    }
}

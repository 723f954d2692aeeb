// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.sync.setup.post); no registry serves it.
package com.android.tools.idea.gradle.project.sync.setup.post;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;

/** A step run on each module after each Gradle sync. */
public abstract class ModuleSetupStep {
    public static final ExtensionPointName<ModuleSetupStep> EP_NAME =
            ExtensionPointName.create("com.android.gradle.sync.postSyncModuleSetupStep");

    public abstract void setUpModule(Module module, ProgressIndicator indicator);
}

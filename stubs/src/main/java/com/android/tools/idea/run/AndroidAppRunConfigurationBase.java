// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;

/** A run configuration that launches an application (not tests). */
public abstract class AndroidAppRunConfigurationBase extends AndroidRunConfigurationBase {
    /** What the launch starts: "default_activity", a named activity or nothing. */
    public String MODE = "default_activity";

    protected AndroidAppRunConfigurationBase(Project project, ConfigurationFactory factory) {
        super(project, factory);
    }
}

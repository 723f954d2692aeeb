// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;

/** The application run configuration. */
public class AndroidRunConfiguration extends AndroidAppRunConfigurationBase {
    public AndroidRunConfiguration(Project project, ConfigurationFactory factory) {
        super(project, factory);
    }
}

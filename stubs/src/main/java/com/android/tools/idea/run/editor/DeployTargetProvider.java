// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

import com.android.tools.idea.run.DeviceCount;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import org.jetbrains.android.facet.AndroidFacet;

import java.util.Map;

/** A kind of deploy target (a device chooser, the last device, ...). */
public abstract class DeployTargetProvider<S extends DeployTargetState> {
    public abstract String getId();

    public abstract String getDisplayName();

    public abstract S createState();

    /** Whether the target is chosen when the launch starts (by a dialog) rather than in the settings. */
    public boolean requiresRuntimePrompt() {
        return false;
    }

    public DeployTarget<S> getDeployTarget() {
        return null;
    }

    /** The target a launch goes to, or null when none was chosen. */
    public DeployTarget showPrompt(Executor executor, ExecutionEnvironment env, AndroidFacet facet,
            DeviceCount deviceCount, boolean androidTests, Map<String, DeployTargetState> deployTargetStates,
            int runConfigId, com.android.tools.idea.run.LaunchCompatibilityChecker compatibilityChecker) {
        return getDeployTarget();
    }
}

// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

import com.android.tools.idea.run.DevicePickerStateService;
import com.android.tools.idea.run.DeviceCount;
import com.intellij.execution.Executor;
import org.jetbrains.android.facet.AndroidFacet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Chooses the devices in a dialog when the launch starts; can reuse the last choice. */
public class ShowChooserTargetProvider extends DeployTargetProvider<ShowChooserTargetProvider.State> {
    private static final List<DeployTargetProvider<DeployTargetState>> RUN_PROFILE_PROVIDERS = new ArrayList<>();

    /** The chooser's settings. */
    public static class State extends DeployTargetState {
        public boolean USE_LAST_SELECTED_DEVICE;
    }

    @Override
    public String getId() {
        return "ShowChooserDialog";
    }

    @Override
    public String getDisplayName() {
        return "Open Select Deployment Target Dialog";
    }

    @Override
    public State createState() {
        return new State();
    }

    @Override
    public boolean requiresRuntimePrompt() {
        return true;
    }

    /** The providers whose targets make their own run state (none besides the devices). */
    private static List<DeployTargetProvider<DeployTargetState>> getTargetsProvidingRunProfileState(
            Executor executor, boolean androidTests) {
        return new ArrayList<>(RUN_PROFILE_PROVIDERS);
    }

    /** The last choice of a run configuration when it is to be reused and still online, else null. */
    protected DeployTarget getCachedDeployTarget(Executor executor, AndroidFacet facet, DeviceCount deviceCount,
            Map<String, DeployTargetState> deployTargetStates, int runConfigId) {
        DeployTargetState state = deployTargetStates.get(getId());
        if (!(state instanceof State) || !((State) state).USE_LAST_SELECTED_DEVICE) {
            return null;
        }
        return DevicePickerStateService.getInstance(facet.getModule().getProject()).getDeployPickerResult(runConfigId);
    }
}

// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

import com.android.tools.idea.run.TargetSelectionMode;

import java.util.HashMap;
import java.util.Map;

/** The deploy target settings of a run configuration. */
public class DeployTargetContext {
    private final Map<String, DeployTargetState> myStates = new HashMap<>();
    private TargetSelectionMode myTargetSelectionMode = TargetSelectionMode.SHOW_DIALOG;

    public DeployTargetContext() {
        ShowChooserTargetProvider chooser = new ShowChooserTargetProvider();
        myStates.put(chooser.getId(), chooser.createState());
        myStates.put("OpenSelectTargetDialog", chooser.createState());
    }

    public Map<String, DeployTargetState> getDeployTargetStates() {
        return myStates;
    }

    public TargetSelectionMode getTargetSelectionMode() {
        return myTargetSelectionMode;
    }

    public void setTargetSelectionMode(TargetSelectionMode mode) {
        myTargetSelectionMode = mode;
    }

    public DeployTargetState getCurrentDeployTargetState() {
        // Always the chooser's state here, whatever the selection mode; Android Studio gives the
        // state of the mode's provider.
        return myStates.get("ShowChooserDialog");
    }
}

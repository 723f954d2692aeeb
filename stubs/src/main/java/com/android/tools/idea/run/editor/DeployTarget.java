// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

import com.android.tools.idea.run.DeviceCount;
import com.android.tools.idea.run.DeviceFutures;
import com.intellij.execution.Executor;
import org.jetbrains.android.facet.AndroidFacet;

/** Where a launch goes: the chosen devices. */
public interface DeployTarget<S extends DeployTargetState> {
    boolean hasCustomRunProfileState(Executor executor);

    DeviceFutures getDevices(S state, AndroidFacet facet, DeviceCount deviceCount, boolean debug, int runConfigId);
}

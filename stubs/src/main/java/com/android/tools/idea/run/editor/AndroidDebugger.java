// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

import com.android.ddmlib.Client;
import com.android.sdklib.AndroidVersion;
import com.android.tools.idea.run.tasks.DebugConnectorTask;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import org.jetbrains.android.facet.AndroidFacet;

import java.util.Set;

/** A debugger that a run configuration can attach to the launched application. */
public interface AndroidDebugger<S extends AndroidDebuggerState> {
    ExtensionPointName<AndroidDebugger> EP_NAME = ExtensionPointName.create("com.android.run.androidDebugger");

    String getId();

    String getDisplayName();

    S createState();

    AndroidDebuggerConfigurable<S> createConfigurable(RunConfiguration runConfiguration);

    DebugConnectorTask getConnectDebuggerTask(ExecutionEnvironment env, AndroidVersion version,
            Set<String> applicationIds, AndroidFacet facet, S state, String runConfigTypeId,
            boolean monitorRemoteProcess);

    boolean supportsProject(Project project);

    void attachToClient(Project project, Client client);

    Set<XBreakpointType<?, ?>> getSupportedBreakpointTypes(Project project, AndroidVersion version);

    boolean shouldBeDefault();

    String getAmStartOptions(S state, Project project, AndroidVersion version);
}

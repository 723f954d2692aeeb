// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

import com.android.ddmlib.Client;
import com.android.sdklib.AndroidVersion;
import com.android.tools.idea.run.tasks.DebugConnectorTask;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import org.jetbrains.android.facet.AndroidFacet;

import java.util.Collections;
import java.util.Set;

/** The Java (JDWP) debugger. */
public class AndroidJavaDebugger extends AndroidDebuggerImplBase<AndroidDebuggerState> {
    public static final String ID = "Java";
    /**
     * Empty in this stub, so no breakpoint types are supported; Android Studio lists the Java
     * breakpoint types here.
     */
    public static final Set<Class<? extends XBreakpointType<?, ?>>> JAVA_BREAKPOINT_TYPES = Collections.emptySet();

    public AndroidJavaDebugger() {
        super(JAVA_BREAKPOINT_TYPES);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String getDisplayName() {
        return "Java";
    }

    @Override
    public AndroidDebuggerState createState() {
        return new AndroidDebuggerState();
    }

    @Override
    public AndroidDebuggerConfigurable<AndroidDebuggerState> createConfigurable(RunConfiguration runConfiguration) {
        return new AndroidDebuggerConfigurable<AndroidDebuggerState>() {
        };
    }

    @Override
    public DebugConnectorTask getConnectDebuggerTask(ExecutionEnvironment env, AndroidVersion version,
            Set<String> applicationIds, AndroidFacet facet, AndroidDebuggerState state, String runConfigTypeId,
            boolean monitorRemoteProcess) {
        // No task in this stub; Android Studio returns one that connects the Java debugger.
        return null;
    }

    @Override
    public boolean supportsProject(Project project) {
        return true;
    }

    @Override
    public void attachToClient(Project project, Client client) {
    }
}

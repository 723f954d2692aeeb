// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.editor); no registry serves it.
package com.android.tools.idea.run.editor;

import com.android.ddmlib.Client;
import com.android.sdklib.AndroidVersion;
import com.intellij.debugger.DebuggerManagerEx;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

import java.util.LinkedHashSet;
import java.util.Set;

/** Base of the debuggers: breakpoint types from their classes, and the JDWP session of a client. */
public abstract class AndroidDebuggerImplBase<S extends AndroidDebuggerState> implements AndroidDebugger<S> {
    private final Set<Class<? extends XBreakpointType<?, ?>>> myBreakpointTypeClasses;

    protected AndroidDebuggerImplBase(Set<Class<? extends XBreakpointType<?, ?>>> breakpointTypeClasses) {
        myBreakpointTypeClasses = breakpointTypeClasses;
    }

    @Override
    public Set<XBreakpointType<?, ?>> getSupportedBreakpointTypes(Project project, AndroidVersion version) {
        Set<XBreakpointType<?, ?>> types = new LinkedHashSet<>();
        for (Class<? extends XBreakpointType<?, ?>> type : myBreakpointTypeClasses) {
            types.add(XBreakpointType.EXTENSION_POINT_NAME.findExtension(type));
        }
        types.remove(null);
        return types;
    }

    @Override
    public boolean shouldBeDefault() {
        return false;
    }

    @Override
    public String getAmStartOptions(S state, Project project, AndroidVersion version) {
        return "";
    }

    /** Whether a debug session of the client is open already. */
    protected boolean hasExistingXDebugSession(Project project, Client client) {
        return false;
    }

    /** Brings a debug session's tab to the front; false when it has none. */
    protected static boolean activateDebugSessionWindow(Project project, RunContentDescriptor descriptor) {
        if (descriptor == null) {
            return false;
        }
        RunContentManager.getInstance(project).toFrontRunContent(DefaultDebugExecutor.getDebugExecutorInstance(),
                descriptor);
        return true;
    }

    /** The JDWP port of a client, as text. */
    protected static String getClientDebugPort(Client client) {
        return Integer.toString(client.getDebuggerListenPort()).trim();
    }

    /** The Java debugger session connected to a port, or null. */
    protected static DebuggerSession findJdwpDebuggerSession(Project project, String debugPort) {
        for (DebuggerSession session : DebuggerManagerEx.getInstanceEx(project).getSessions()) {
            if (debugPort.trim().equals(session.getProcess().getConnection().getAddress().trim())) {
                return session;
            }
        }
        return null;
    }
}

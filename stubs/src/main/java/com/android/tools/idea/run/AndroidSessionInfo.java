// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What a launch left running: its process handler and run tab, per run configuration. */
public class AndroidSessionInfo {
    public static final Key<AndroidSessionInfo> KEY = Key.create("ANDROID_SESSION_INFO");
    private static final Map<Integer, AndroidSessionInfo> SESSIONS = new ConcurrentHashMap<>();

    private final ProcessHandler myProcessHandler;
    private final RunContentDescriptor myDescriptor;
    private final int myRunConfigId;
    private final String myExecutorId;
    private final String myExecutorActionName;
    private final boolean myInstantRun;

    public AndroidSessionInfo(ProcessHandler processHandler, RunContentDescriptor descriptor, int runConfigId,
            String executorId, String executorActionName, boolean isInstantRun) {
        myProcessHandler = processHandler;
        myDescriptor = descriptor;
        myRunConfigId = runConfigId;
        myExecutorId = executorId;
        myExecutorActionName = executorActionName;
        myInstantRun = isInstantRun;
        SESSIONS.put(runConfigId, this);
    }

    /** The live session of a run configuration, or null. */
    public static AndroidSessionInfo findOldSession(Project project, Object device, int runConfigId) {
        // This stub ignores the project and device arguments and looks only in a static map that
        // the constructor fills, unlike Android Studio, which searches the project's running
        // processes.
        AndroidSessionInfo info = SESSIONS.get(runConfigId);
        if (info != null && info.myProcessHandler != null && info.myProcessHandler.isProcessTerminated()) {
            SESSIONS.remove(runConfigId);
            return null;
        }
        return info;
    }

    public ProcessHandler getProcessHandler() {
        return myProcessHandler;
    }

    public RunContentDescriptor getDescriptor() {
        return myDescriptor;
    }

    public int getRunConfigurationId() {
        return myRunConfigId;
    }

    public String getExecutorId() {
        return myExecutorId;
    }

    public String getExecutorActionName() {
        return myExecutorActionName;
    }

    public boolean isInstantRun() {
        return myInstantRun;
    }
}

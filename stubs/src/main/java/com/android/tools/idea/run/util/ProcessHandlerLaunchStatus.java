// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.util); no registry serves it.
package com.android.tools.idea.run.util;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.android.tools.idea.run.AndroidProcessText;

/** A launch whose state is its process handler: stopping the launch destroys the handler's process. */
public class ProcessHandlerLaunchStatus implements LaunchStatus {
    private ProcessHandler myHandler;
    private volatile boolean myTerminated;

    public ProcessHandlerLaunchStatus(ProcessHandler handler) {
        myHandler = handler;
    }

    public ProcessHandler getProcessHandler() {
        return myHandler;
    }

    public void setProcessHandler(ProcessHandler handler) {
        myHandler = handler;
    }

    @Override
    public boolean isLaunchTerminated() {
        return myTerminated || (myHandler != null && myHandler.isProcessTerminated());
    }

    @Override
    public void terminateLaunch(String reason) {
        myTerminated = true;
        if (myHandler != null) {
            if (reason != null) {
                myHandler.notifyTextAvailable(reason + "\n", ProcessOutputTypes.STDERR);
            }
            myHandler.destroyProcess();
        }
    }
}

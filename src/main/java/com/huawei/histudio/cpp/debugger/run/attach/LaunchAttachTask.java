/*
 * Adapts the inherited debug launch task for attaching. waitForClient returns the Client given at
 * construction instead of waiting for a process to start. Whatever the inherited task does with
 * the client it waits for is therefore applied to that existing process.
 */
package com.huawei.histudio.cpp.debugger.run.attach;

import com.android.ddmlib.Client;
import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.util.LaunchStatus;
import com.huawei.histudio.cpp.debugger.run.LaunchDebugLldbTask;
import com.huawei.histudio.cpp.debugger.run.debugger.NativeAppDebugger;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerState;
import com.intellij.execution.runners.ExecutionEnvironment;

import java.util.Set;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;

public class LaunchAttachTask extends LaunchDebugLldbTask {
    /**
     * The already running target process, fixed at construction.
     */
    private Client client;

    public LaunchAttachTask(ExecutionEnvironment env, Set<String> applicationIds, AndroidFacet facet, NativeAppDebuggerState state, NativeAppDebugger debugger, Client client) {
        super(env, applicationIds, facet, state, debugger);
        this.client = client;
    }

    /**
     * Checks its arguments only for null, then returns the stored client at once, without
     * consulting the device.
     */
    protected Client waitForClient(@NotNull IDevice device, @NotNull LaunchStatus state, @NotNull ConsolePrinter printer) {
        if (device == null) {
            throwArgumentNullException(0);
        }

        if (state == null) {
            throwArgumentNullException(1);
        }

        if (printer == null) {
            throwArgumentNullException(2);
        }

        return this.client;
    }

    /**
     * Code 1 names state, code 2 names printer, and any other code names device; all refer to
     * waitForClient.
     */
    private static void throwArgumentNullException(int i) {
        Object[] objs = new Object[3];
        switch(i) {
            case 1:
                objs[0] = "state";
                break;
            case 2:
                objs[0] = "printer";
                break;
            default:
                objs[0] = "device";
                break;
        }

        objs[1] = "com/huawei/histudio/cpp/debugger/run/attach/LaunchAttachTask";
        objs[2] = "waitForClient";
        String msg = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objs);
        throw new IllegalArgumentException(msg);
    }
}

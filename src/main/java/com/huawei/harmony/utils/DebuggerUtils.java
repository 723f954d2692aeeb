package com.huawei.harmony.utils;

import com.android.ddmlib.CollectingOutputReceiver;
import com.android.ddmlib.IDevice;
import com.huawei.harmony.run.tasks.HarmonyLaunchTasksProvider;
import com.huawei.harmony.run.tasks.LaunchTasksProvider;
import com.android.tools.idea.run.editor.AndroidDebugger;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Debugger helpers of the run configuration: the device type, the chosen debugger, error notices.
 */
public final class DebuggerUtils {
    private static final Logger LOG = Logger.getInstance(DebuggerUtils.class);
    private static final String JS_DEBUGGER_ID = "Js";

    private DebuggerUtils() {
    }

    /**
     * The device type the device reports (ro.build.characteristics, e.g. "default", "tablet", "tv"),
     * "unauthorized" for a device that has not allowed debugging, or null when it cannot be read.
     */
    public static String getDeviceType(IDevice device) {
        if (device.getState() == IDevice.DeviceState.UNAUTHORIZED) {
            return "unauthorized";
        }
        CollectingOutputReceiver receiver = new CollectingOutputReceiver();
        try {
            device.executeShellCommand("getprop ro.build.characteristics", receiver, 5, TimeUnit.SECONDS);
        } catch (Exception e) {
            LOG.warn(String.format(Locale.ENGLISH, "device type not read: %s", e));
            return null;
        }
        return receiver.getOutput().trim();
    }

    /** Whether the launch attaches the JS debugger. */
    public static boolean isJsDebugger(LaunchTasksProvider launchTasksProvider) {
        if (!(launchTasksProvider instanceof HarmonyLaunchTasksProvider)) {
            return false;
        }
        AndroidDebugger debugger = ((HarmonyLaunchTasksProvider) launchTasksProvider).getDebugger();
        return debugger != null && JS_DEBUGGER_ID.equals(debugger.getId());
    }

    public static Module getCoreModule(Project project) {
        return com.huawei.histudio.cpp.debugger.utils.DebuggerUtils.getCoreModule(project);
    }

    public static void notifyError(String content) {
        com.huawei.histudio.cpp.debugger.utils.DebuggerUtils.notifyError(content);
    }
}

/*
 * Builds a few hdc command lines (reading a device property, switching a device's transport port,
 * and connecting or disconnecting by IP) and runs each through ProcessWaitForUtil.runShellCommand.
 * Each method returns the command's output lines, null when the run times out or fails to start,
 * or an empty list when the command text holds characters the runner refuses.
 */
package com.huawei.harmony.wifi;

import com.intellij.openapi.diagnostic.Logger;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * hdc service
 */
public class HdcService {
    private static final Logger LOG = Logger.getInstance(HdcService.class);
    /**
     * Milliseconds, used as the join timeout, so a command still running after 3 seconds is
     * destroyed and reported as null.
     */
    private static final long SHORT_TIME_OUT = 3000L;

    /**
     * get device Type form hdc command
     *
     * @param strDeviceID   device id
     * @return command output lines
     */
    public static List<String> getDeviceType(String strDeviceID) {
        List<String> result = null;
        String cmdCommand = "hdc -t " + strDeviceID + " shell getprop ro.build.characteristics ";
        result = ProcessWaitForUtil.runShellCommand(cmdCommand, SHORT_TIME_OUT);
        return result;
    }

    /**
     * zdb port patch service
     *
     * @param deviceId device id
     * @return command output lines
     */
    public static List<String> zdbPortPatchService(String deviceId) {
        List<String> result = null;
        // The same port value is written into the tconn commands below, so changing it here alone
        // would leave them using the old port.
        String portNum = "5555";
        String cmdCommand = "hdc -t " + deviceId + " tmode port " + portNum;
        result = ProcessWaitForUtil.runShellCommand(cmdCommand, SHORT_TIME_OUT);
        return result;
    }

    /**
     * Zdb connection ip address
     *
     * @param ipAddress ip address
     */
    @Nullable
    public static List<String> zdbConnectDeviceService(String ipAddress) {
        List<String> result = null;
        String cmdCommand = String.format(Locale.ENGLISH, "hdc tconn %s:%s", ipAddress, "5555");
        result = ProcessWaitForUtil.runShellCommand(cmdCommand, SHORT_TIME_OUT);
        return result;
    }
    @Nullable
    public static List<String> zdbDisconnectDeviceService(String ipAddress) {
        List<String> result = null;
        String cmdCommand = String.format(Locale.ENGLISH, "hdc tconn %s:%s -remove", ipAddress, "5555");
        result = ProcessWaitForUtil.runShellCommand(cmdCommand, SHORT_TIME_OUT);
        return result;

    }
}

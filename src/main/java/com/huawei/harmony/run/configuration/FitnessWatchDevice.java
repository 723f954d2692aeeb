/*
 * Implements ddmlib IDevice as an inert device object. Query methods return null, zero, false or
 * an empty array, and every command, transfer, forward or install method does nothing and never
 * throws. The one non-default answer is getState, which reports ONLINE. Code that handles this
 * object through IDevice therefore sees a device with no serial, properties, clients or version,
 * and must cope with those null results itself.
 */
package com.huawei.harmony.run.configuration;

import com.android.ddmlib.AdbCommandRejectedException;
import com.android.ddmlib.Client;
import com.android.ddmlib.FileListingService;
import com.android.ddmlib.IDevice;
import com.android.ddmlib.IShellOutputReceiver;
import com.android.ddmlib.InstallReceiver;
import com.android.ddmlib.RawImage;
import com.android.ddmlib.ScreenRecorderOptions;
import com.android.ddmlib.ShellCommandUnresponsiveException;
import com.android.ddmlib.SyncService;
import com.android.ddmlib.TimeoutException;
import com.android.ddmlib.log.LogReceiver;
import com.android.sdklib.AndroidVersion;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class FitnessWatchDevice implements IDevice {
    @Override
    public String getSerialNumber() {
        // Returns null rather than an empty string, so any caller that keys maps or logs by serial
        // must handle a missing value.
        return null;
    }

    @Override
    public String getAvdName() {
        return null;
    }

    @Override
    public DeviceState getState() {
        // Returns ONLINE from the state enum; isOnline and isOffline below answer false on their
        // own and are not derived from this value.
        return DeviceState.ONLINE;
    }

    @Override
    public Map<String, String> getProperties() {
        // No property map exists. getPropertyCount returns 0 and each per-name lookup below
        // returns null for any name, so no property is ever available.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 0;
    }

    @Override
    public String getProperty(String name) {
        return null;
    }

    @Override
    public boolean arePropertiesSet() {
        // False tells callers the property cache was never filled, which matches the empty results
        // around it.
        return false;
    }

    @Override
    public String getPropertySync(String name) {
        return null;
    }

    @Override
    public String getPropertyCacheOrSync(String name) {
        return null;
    }

    @Override
    public boolean supportsFeature(Feature feature) {
        // Both feature checks answer false, so callers that gate behaviour on a software or
        // hardware feature skip it for this device.
        return false;
    }

    @Override
    public boolean supportsFeature(HardwareFeature feature) {
        return false;
    }

    @Override
    public String getMountPoint(String name) {
        return null;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isEmulator() {
        return false;
    }

    @Override
    public boolean isOffline() {
        return false;
    }

    @Override
    public boolean isBootLoader() {
        return false;
    }

    @Override
    public boolean hasClients() {
        // No client processes exist. hasClients is false, getClients returns a new zero-length
        // array rather than null so loops over it run zero times, and getClient returns null for
        // any name.
        return false;
    }

    @Override
    public Client[] getClients() {
        return new Client[0];
    }

    @Override
    public Client getClient(String applicationName) {
        return null;
    }

    @Override
    public SyncService getSyncService() {
        // The sync and file listing services are null, and pushFile and pullFile below likewise
        // transfer nothing.
        return null;
    }

    @Override
    public FileListingService getFileListingService() {
        return null;
    }

    @Override
    public RawImage getScreenshot() {
        // Both screenshot variants return null immediately; the timeout arguments are ignored.
        return null;
    }

    @Override
    public RawImage getScreenshot(long timeout, TimeUnit unit) {
        return null;
    }

    @Override
    public void startScreenRecorder(
            String remoteFilePath, ScreenRecorderOptions options,
            IShellOutputReceiver receiver) {
    }

    /**
     * Shell commands are accepted but never run, so the receiver gets no output and none of the
     * declared exceptions is thrown. The same holds for the other three executeShellCommand
     * overloads.
     */
    @Override
    public void executeShellCommand(
            String command, IShellOutputReceiver receiver,
            int maxTimeToOutputResponse)
            throws TimeoutException, AdbCommandRejectedException,
            ShellCommandUnresponsiveException, IOException {
    }

    @Override
    public void executeShellCommand(
            String command, IShellOutputReceiver receiver)
            throws TimeoutException, AdbCommandRejectedException,
            ShellCommandUnresponsiveException, IOException {
    }

    @Override
    public void runEventLogService(LogReceiver receiver) {
    }

    @Override
    public void runLogService(String logname, LogReceiver receiver) {
    }

    @Override
    public void createForward(int localPort, int remotePort) {
    }

    @Override
    public void createForward(
            int localPort, String remoteSocketName,
            DeviceUnixSocketNamespace namespace) {
    }

    @Override
    public void removeForward(int localPort, int remotePort) {
    }

    @Override
    public void removeForward(
            int localPort, String remoteSocketName,
            DeviceUnixSocketNamespace namespace) {
    }

    @Override
    public String getClientName(int pid) {
        return null;
    }

    @Override
    public void pushFile(String local, String remote) {
    }

    @Override
    public void pullFile(String remote, String local) {
    }

    /**
     * Every install, sync, remote install and removal call does nothing. syncPackageToDevice and
     * uninstallPackage return null, so callers get no remote path or error message.
     */
    @Override
    public void installPackage(String packageFilePath, boolean reinstall, String... extraArgs) {
    }

    @Override
    public void installPackage(
            String packageFilePath, boolean reinstall, InstallReceiver receiver,
            String... extraArgs) {
    }

    @Override
    public void installPackage(
            String packageFilePath, boolean reinstall, InstallReceiver receiver,
            long maxTimeout, long maxTimeToOutputResponse, TimeUnit maxTimeUnits,
            String... extraArgs) {
    }

    @Override
    public void installPackages(
            List<File> apks, boolean reinstall, List<String> installOptions,
            long timeout, TimeUnit timeoutUnit) {
    }

    @Override
    public String syncPackageToDevice(String localFilePath) {
        return null;
    }

    @Override
    public void installRemotePackage(
            String remoteFilePath, boolean reinstall,
            String... extraArgs) {
    }

    @Override
    public void installRemotePackage(
            String remoteFilePath, boolean reinstall,
            InstallReceiver receiver, String... extraArgs) {
    }

    @Override
    public void installRemotePackage(
            String remoteFilePath, boolean reinstall,
            InstallReceiver receiver,
            long maxTimeout, long maxTimeToOutputResponse,
            TimeUnit maxTimeUnits,
            String... extraArgs) {
    }

    @Override
    public void removeRemotePackage(String remoteFilePath) {
    }

    @Override
    public String uninstallPackage(String packageName) {
        return null;
    }

    @Override
    public void reboot(String into) {
    }

    @Override
    public boolean root() {
        // root reports failure and isRoot reports the device as not rooted.
        return false;
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    @Override
    public Integer getBatteryLevel() {
        // Battery level is unknown. The Integer getters return null, and the Future getters return
        // null rather than a completed future, so calling get on their result throws
        // NullPointerException.
        return null;
    }

    @Override
    public Integer getBatteryLevel(long freshnessMs) {
        return null;
    }

    @Override
    public Future<Integer> getBattery() {
        return null;
    }

    @Override
    public Future<Integer> getBattery(long freshnessTime, TimeUnit timeUnit) {
        return null;
    }

    @Override
    public List<String> getAbis() {
        // ABIs, language, region, version and name are all null and density is 0, so callers that
        // read the version need a null check.
        return null;
    }

    @Override
    public int getDensity() {
        return 0;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public String getRegion() {
        return null;
    }

    @Override
    public AndroidVersion getVersion() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void executeShellCommand(
            String command, IShellOutputReceiver receiver,
            long maxTimeToOutputResponse, TimeUnit maxTimeUnits)
            throws TimeoutException, AdbCommandRejectedException,
            ShellCommandUnresponsiveException, IOException {
    }

    @Override
    public void executeShellCommand(
            String command, IShellOutputReceiver receiver,
            long maxTimeout, long maxTimeToOutputResponse,
            TimeUnit maxTimeUnits)
            throws TimeoutException, AdbCommandRejectedException,
            ShellCommandUnresponsiveException, IOException {
    }

    @Override
    public Future<String> getSystemProperty(String name) {
        // Like getBattery, returns null instead of a Future.
        return null;
    }
}

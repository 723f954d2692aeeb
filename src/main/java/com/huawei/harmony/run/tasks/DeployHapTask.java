/*
 * Installs the built HAP packages on a device before launch. perform first force-stops and
 * uninstalls the LaunchAppInfo package. It then copies HAPs into /sdcard/: every HAP built for the
 * device's package type when multiple HAPs are deployed, otherwise one HAP chosen from the
 * module's hap info. Each copy is installed with bm install. The device type from DebuggerUtils
 * drives both the unauthorized check and which HAPs are chosen.
 */
package com.huawei.harmony.run.tasks;

import com.alibaba.fastjson.JSONArray;
import com.android.ddmlib.AdbCommandRejectedException;
import com.android.ddmlib.IDevice;
import com.android.ddmlib.InstallException;
import com.android.ddmlib.SyncException;
import com.android.ddmlib.TimeoutException;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.LaunchOptions;
import com.android.tools.idea.run.util.LaunchStatus;
import com.huawei.harmony.run.LaunchAppInfo;
import com.huawei.harmony.run.ParseJson;
import com.huawei.harmony.utils.DebuggerUtils;
import com.huawei.harmony.utils.DeviceType;
import com.huawei.harmony.utils.PathUtil;
import com.huawei.harmony.utils.ProjectUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * pushes the hap to the device and installs it
 */
public class DeployHapTask implements LaunchTask {
    private static final Logger LOG = Logger.getInstance(DeployHapTask.class);
    private static final String DEPLOY_HAP = "DEPLOY_HAP";
    /**
     * Project whose base path locates the multi-HAP build outputs and whose hap info is parsed in
     * the single-HAP case.
     */
    private Project myProject;
    private LaunchOptions launchOptions;

    public DeployHapTask(Project project, LaunchOptions launchOptions) {
        myProject = project;
        this.launchOptions = launchOptions;
    }

    @Override
    public @NotNull
    String getId() {
        return DEPLOY_HAP;
    }

    @Override
    public @NotNull
    String getDescription() {
        return "Deploying HAP";
    }

    @Override
    public int getDuration() {
        return 20;
    }

    /**
     * Order matters: the running app is stopped and the old package removed before the new HAP is
     * copied; failures of these two steps are ignored and never abort the deploy.
     */
    @Override
    public boolean perform(@NotNull IDevice device, @NotNull LaunchStatus launchStatus, @NotNull ConsolePrinter consolePrinter) {
        // kill hap process
        forceStopHap(device, launchStatus, consolePrinter);

        // uninstall hap
        uninstallHap(device);

        // The && chains mean install runs only after the push step succeeded, and the first false
        // is returned to the launcher.
        if (LaunchAppInfo.getInstance().isDeployMultiHap()) {
            return pushMultiHap(device, consolePrinter) &&
                    installMultiHap(device, launchStatus, consolePrinter);
        } else {
            return pushSingleHap(device, consolePrinter) &&
                    installSingleHap(device, launchStatus, consolePrinter);
        }
    }

    /**
     * Recomputes the HAP list the same way pushMultiHap did, so each bm install targets the
     * /sdcard/ file pushed there; an empty list returns false without a message because the push
     * step already reported it.
     */
    private boolean installMultiHap(IDevice device, LaunchStatus launchStatus, ConsolePrinter consolePrinter) {
        String deviceType = DebuggerUtils.getDeviceType(device);
        String pkgName = mapperDeviceTypeToPkgName(deviceType);
        String projectPath = myProject.getBasePath();
        String[] hapsName = PathUtil.getAllHapName(projectPath, pkgName);
        if (hapsName.length == 0) {
            return false;
        }

        boolean isInstallSuccess = true;
        for (String hapName : hapsName) {
            String remotePath = "/sdcard/" + hapName;
            String command = String.format(Locale.ENGLISH, "bm install -p %s", remotePath);
            // Once an install fails, && short-circuits and the remaining HAPs are not installed;
            // for example, with three HAPs and the second failing, the third is skipped.
            isInstallSuccess = isInstallSuccess && executeShellCommand(device, command, consolePrinter, launchStatus);
        }
        return isInstallSuccess;
    }

    /**
     * Copies every HAP that PathUtil finds for the device's package type into /sdcard/, stopping
     * at the first failed push.
     */
    private boolean pushMultiHap(@NotNull IDevice device, @NotNull ConsolePrinter printer) {
        String deviceType = DebuggerUtils.getDeviceType(device);

        // device has not been authorized.
        if ("unauthorized".equals(deviceType)) {
            if (printer != null) {
                printer.stderr(String.format(Locale.ENGLISH, "Device has not been authorized."));
            }
            return false;
        }

        String pkgName = mapperDeviceTypeToPkgName(deviceType);
        String projectPath = myProject.getBasePath();
        String[] hapsName = PathUtil.getAllHapName(projectPath, pkgName);
        if (hapsName.length == 0) {
            if (printer != null) {
                printer.stderr(String.format(Locale.ENGLISH, "Build failed. %s", "Local package does not exist"));
            }
            return false;
        }

        for (String hapName : hapsName) {
            String localPath = PathUtil.getProjHapPath(projectPath, pkgName, hapName);
            String remotePath = "/sdcard/" + hapName;
            if (!pushHap(device, localPath, remotePath, printer)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Non-watch types map through DeviceType; a watch returns wearable only if the module's device
     * types list it. Example: a watch with module types [phone, wearable] gives wearable, while a
     * null or non-matching list gives watch.
     */
    private String mapperDeviceTypeToPkgName(String deviceTypeName) {
        if (!deviceTypeName.equals("watch")) {
            DeviceType deviceType = DeviceType.getDeviceType(deviceTypeName);
            return deviceType.value();
        }

        // a "watch" device takes the wearable package if the module lists "wearable" among its device types
        JSONArray deviceTypes = ProjectUtil.getDeviceType(LaunchAppInfo.getInstance().getModule());
        for (int i = 0; deviceTypes != null && i < deviceTypes.size(); i++) {
            if (deviceTypes.get(i).equals("wearable")) {
                return "wearable";
            }
        }
        return "watch";
    }

    /**
     * Three failure outcomes of getSingleHapName are told apart before pushing: the unauthorized
     * text, null for no matching hap info entry, and the missing-package text.
     */
    private boolean pushSingleHap(@NotNull IDevice device, @NotNull ConsolePrinter printer) {
        String hapName = getSingleHapName(device);

        // device has not been authorized.
        if ("unauthorized".equals(hapName)) {
            if (printer != null) {
                printer.stderr(String.format(Locale.ENGLISH, "Device has not been authorized."));
            }
            return false;
        }

        if (hapName == null) {
            if (printer != null) {
                printer.stderr(String.format(Locale.ENGLISH, "This device type does not match the project profile."));
            }
            return false;
        }

        String buildPath = LaunchAppInfo.getInstance().getBuildPath();
        if (hapName.equals("Local package does not exist")) {
            if (printer != null) {
                printer.stderr(String.format(Locale.ENGLISH, "Build failed. %s", "Local package does not exist"));
            }
            return false;
        }
        // The local path comes from the build path in LaunchAppInfo, while the remote path is
        // /sdcard/ plus the bare HAP name, the same path installSingleHap later installs.
        String localPath = PathUtil.getHapPath(buildPath, hapName);
        String remotePath = "/sdcard/" + hapName;
        return pushHap(device, localPath, remotePath, printer);
    }

    private boolean pushHap(@NotNull IDevice device, String localPath, String remotePath, @NotNull ConsolePrinter printer) {
        if (device == null) {
            return false;
        }

        if (printer != null) {
            // Echoes the transfer to the console as an hdc command line; the copy itself goes
            // through ddmlib's pushFile.
            printer.stdout(String.format(Locale.ENGLISH, "$ hdc file send %s %s", localPath, remotePath));
        }
        try {
            device.pushFile(localPath, remotePath);
        } catch (IOException | TimeoutException | SyncException | AdbCommandRejectedException e) {
            // Any transfer failure is logged and turned into false, which stops perform before
            // install.
            LOG.error(e.toString());
            return false;
        }
        return true;
    }

    /**
     * get the hap name matching the device type
     */
    @Nullable
    private String getSingleHapName(@NotNull IDevice device) {
        // Returns the HAP path from the module's hap info whose device name matches, the text
        // unauthorized, or null when nothing matches.
        String hapPath = null;

        String deviceType = DebuggerUtils.getDeviceType(device);

        // device has not been authorized.
        if ("unauthorized".equals(deviceType)) {
            hapPath = "unauthorized";
            return hapPath;
        }

        String type = mapperDeviceTypeToHapInfoDeviceType(deviceType);

        ParseJson parseJson = new ParseJson();

        parseJson.parseHapInfoJson(myProject, LaunchAppInfo.getInstance().getModuleName());

        List<String> devicesName = parseJson.getDevicesName();
        List<String> hapsPath = parseJson.getHapPaths();
        // First match wins, and the path is taken at the same index, so device names and HAP paths
        // are read as parallel lists. Besides exact matches, default also matches phone and watch
        // also matches wearable; for example, a phone device maps to default and picks the phone
        // entry.
        for (int i = 0; i < devicesName.size(); i++) {
            if (devicesName.get(i).equals(type)
                    || ("default".equals(type) && devicesName.get(i).equals("phone"))
                    || ("watch".equals(type) && devicesName.get(i).equals("wearable"))) {
                hapPath = hapsPath.get(i);
                break;
            }
        }
        return hapPath;
    }

    /**
     * map the device type to the device type used in the hap info
     */
    private String mapperDeviceTypeToHapInfoDeviceType(String deviceType){
        if (deviceType == null){
            return null;
        }
        String type = null;
        // Known types pass through unchanged; every other string, phone included, becomes default,
        // which getSingleHapName then pairs with a phone entry.
        switch (deviceType){
            case "tv":
                type = "tv";
                break;
            case "watch":
                type = "watch";
                break;
            case "smartWatch":
                type = "smartWatch";
                break;
            case "wearable":
                type = "wearable";
                break;
            case "car":
                type = "car";
                break;
            case "tablet":
                type = "tablet";
                break;
            default:
                type = "default";
                break;
        }
        return type;
    }

    /**
     * uninstall Hap
     */
    private void uninstallHap(@NotNull IDevice device) {
        // A non-null result from ddmlib's uninstallPackage carries the failure message and is only
        // logged, so a package that was never installed does not stop the deploy.
        String packageName = LaunchAppInfo.getInstance().getPackageName();

        String ret = null;
        try {
            if (device != null) {
                ret = device.uninstallPackage(packageName);
            }
        } catch (InstallException e) {
            // Install errors are logged as an authorization warning and swallowed, and the deploy
            // carries on.
            LOG.warn("Device has not been authorized.");
            return;
        }
        if (ret != null) {
            LOG.info(ret);
        }
    }

    /**
     * install single Hap
     */
    private boolean installSingleHap(@NotNull IDevice device, @NotNull LaunchStatus launchStatus, @NotNull ConsolePrinter printer) {
        // perform reaches this only after pushSingleHap succeeded with the same lookup, so the
        // name is expected to be a real HAP name here.
        String hapName = getSingleHapName(device);
        String remotePath = "/sdcard/" + hapName;
        String command = String.format(Locale.ENGLISH, "bm install -p %s", remotePath);
        return executeShellCommand(device, command, printer, launchStatus);
    }

    /**
     * force-stop hap
     */
    private void forceStopHap(@NotNull IDevice device, @NotNull LaunchStatus launchStatus, @NotNull ConsolePrinter printer) {
        String packageName = LaunchAppInfo.getInstance().getPackageName();
        String command = String.format(Locale.ENGLISH, "am force-stop %s", packageName);
        // The stop result is discarded, so an app that is not running does not fail the deploy.
        executeShellCommand(device, command, printer, launchStatus);
    }
}

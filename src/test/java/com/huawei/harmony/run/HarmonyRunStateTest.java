/*
 * Builds a temporary project whose entry module carries the given config.json, points the host at
 * an AdbDeviceStandIn server through system properties, and drives RunCommand with the
 * OhosDebugTask configuration while capturing everything it prints. Each test passes a different
 * config to run and looks for the expected error notification followed by the "nothing was
 * started" line. run sets every property before HostLauncher is built. Its finally block drops the
 * bridge, server, host and extension area, so each call starts from nothing.
 */
package com.huawei.harmony.run;

import static org.junit.Assert.assertTrue;

import com.android.tools.idea.adb.AdbService;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Disposer;
import host.HostLauncher;
import host.HostProjectManager;
import host.RunCommand;
import org.junit.Test;
import standin.device.AdbDeviceStandIn;
import standin.device.StandInDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/** A run of a module whose config.json names no abilities, or has no module section, starts nothing, and the host prints why. */
public class HarmonyRunStateTest {
    @Test
    public void theRunCommandPrintsTheNotificationOfAModuleWithoutAbilities() throws Exception {
        // The module section has a package and a distro but no abilities array, so the abilities
        // message is the one expected rather than the module or distro one.
        String shown = run("{\"app\": {\"bundleName\": \"com.example.run\"},"
            + " \"module\": {\"package\": \"com.example.run\", \"distro\": {\"moduleType\": \"entry\"}}}");
        assertTrue(shown, shown.contains("notification ERROR [HarmonyOS Debug] HarmonyOS Debug: The abilities attribute"
            + " does not exist.\nnothing was started"));
    }

    @Test
    public void theRunCommandPrintsTheNotificationOfAConfigWithoutModule() throws Exception {
        // With no module section at all, the expected message names the module or distro
        // attribute, not abilities.
        String shown = run("{\"app\": {\"bundleName\": \"com.example.run\"}}");
        assertTrue(shown, shown.contains("notification ERROR [HarmonyOS Debug] HarmonyOS Debug: The module or distro"
            + " attribute does not exist.\nnothing was started"));
    }

    private static String run(String config) throws Exception {
        File project = Files.createTempDirectory("harmony-run").toFile().getCanonicalFile();
        // gradlew is a script that exits 0 at once, so any build the run asks for succeeds without
        // compiling anything.
        write(new File(project, "gradlew"), "#!/bin/sh\nexit 0\n").setExecutable(true);
        write(new File(project, "build.gradle"), "apply plugin: 'com.huawei.ohos.app'\n");
        write(new File(project, "entry/build.gradle"), "apply plugin: 'com.huawei.ohos.hap'\n");
        write(new File(project, "entry/src/main/config.json"), config);
        Properties settings = new Properties();
        settings.setProperty("root", new File(project, "device").getPath());
        AdbDeviceStandIn server = new AdbDeviceStandIn(StandInDevice.withSettings(settings), 0);
        // The port returned by start() is published under ANDROID_ADB_SERVER_PORT so the bridge
        // connects to this server and not to a real adb.
        System.setProperty("ANDROID_ADB_SERVER_PORT", String.valueOf(server.start()));
        System.setProperty("adb.path", new File("stubs/sdk/toolchains/hdc").getAbsolutePath());
        System.setProperty("host.project", project.getPath());
        Disposable root = Disposer.newDisposable();
        // A fresh disposable as the root area's parent gives each run its own extensions, released
        // by Disposer.dispose(root) in the finally block.
        Extensions.cleanRootArea(root);
        HostLauncher host = new HostLauncher();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            ((HostProjectManager) ProjectManager.getInstance()).open(host.getPlugin().getProjectComponents());
            new RunCommand().run(host, new String[] {"OhosDebugTask", "--module=entry", "--device=standin-1"},
                new PrintStream(text, true, "UTF-8"));
        } finally {
            // ddmlib is shut down before the server it is connected to is stopped, then the host
            // and the extension area are disposed.
            AdbService.getInstance().terminateDdmlib();
            server.stop();
            host.dispose();
            Disposer.dispose(root);
            // Only host.project is cleared; the adb port and path stay set until the next run
            // overwrites them.
            System.clearProperty("host.project");
        }
        return text.toString("UTF-8");
    }

    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}

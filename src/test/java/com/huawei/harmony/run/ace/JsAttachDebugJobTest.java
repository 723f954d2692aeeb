/*
 * Each test calls debug, which writes a JS source and its built bundle into a temporary project
 * and packs the bundle and its source map with a config.json into a HAP. debug then installs and
 * starts that HAP on the device of an AdbDeviceStandIn server by shell commands, runs DebugCommand
 * with JsAttachConfigurationType and returns the printed text. The tests vary the source, an
 * optional breakpoint suffix and the options, and assert on lines of that text. deviceType must be
 * set before debug is called, since debug writes it into ro.build.characteristics; src is filled
 * in by debug and used by the assertions to build expected paths.
 */
package com.huawei.harmony.run.ace;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.android.tools.idea.adb.AdbService;
import com.huawei.ide.v8.V8DAPServerTest;

import host.DebugCommand;
import host.HostLauncher;
import org.junit.Test;
import standin.device.AdbDeviceStandIn;
import standin.device.StandInDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The host's debug command attaches the JS debugger to an app started on the stand-in device (its V8 engine): the
 * ddmlib client of the app, the Js Attach configuration, a breakpoint in the source, frames, evaluate and a step; the
 * pause and stop buttons on the running app; the session's notifications; on a TV, its QuickJS engine: a breakpoint in
 * a timer's callback and a pause.
 */
public class JsAttachDebugJobTest {
    private static final String BUNDLE = "com.example.jsapp";

    private File src;
    private String deviceType = "default";

    @Test
    public void debugCommandStopsAtTheSourceLineOfTheStartedApp() throws Exception {
        // FILE:LINE is the project's relative path, as the README gives it
        String shown = debug(V8DAPServerTest.SOURCE, ":2", "--eval=a * 10 + b", "--steps=1");
        assertTrue(shown, shown.contains("paused at " + src.getPath() + ":2\n  frame #0 " + src.getPath() + ":2\n"
            + "  frame #1 " + src.getPath() + ":8\n"));
        assertTrue(shown, shown.contains("a * 10 + b = 23"));
        assertTrue(shown, shown.contains("step over\npaused at " + src.getPath() + ":3\n"));
    }

    @Test
    public void debugCommandPausesTheRunningAppAtItsNextStatementAndStops() throws Exception {
        String shown = debug("var ticks = 0;\nsetInterval(function () {\n    ticks = ticks + 1;\n}, 100);\n", null,
            "--actions=pause,stop");
        assertTrue(shown, shown.contains("pause\npaused at " + src.getPath() + ":3\n"));
        assertTrue(shown, shown.contains("stop\nsession stopped\n"));
    }

    @Test
    public void quickJsStopsInATimerCallbackEachTimeAndPausesTheRunningApp() throws Exception {
        deviceType = "tv";
        String shown = debug("var ticks = 0;\nsetInterval(function () {\n    ticks = ticks + 1;\n}, 100);\n", ":3",
            "--condition=ticks < 2", "--eval=ticks", "--actions=resume,pause,stop");
        String at = "paused at " + src.getPath() + ":3\n";
        assertTrue(shown, shown.contains(at) && shown.contains("ticks = 0\nresume\n" + at)
            && shown.contains("ticks = 1\nresume\npause\n" + at) && shown.contains("stop\nsession stopped\n"));
    }

    @Test
    public void debugCommandPrintsTheSessionsNotifications() throws Exception {
        // the V8 forward port held by another process (this one, unless one holds it already)
        ServerSocket held = null;
        try {
            // A BindException means another process already holds the port; in both cases the port
            // is taken while debug runs, so the connect to the debug server must fail.
            held = new ServerSocket(15037, 1, InetAddress.getLoopbackAddress());
        } catch (BindException e) {
            // held already
        }
        try {
            String shown = debug(V8DAPServerTest.SOURCE, null, "--timeout=6");
            assertTrue(shown, shown.contains("notification ERROR [System Messages] Starting ACE APP Debug:"
                + " Unable to connect to the debug server\n"));
        } finally {
            // held is null when the port was already taken, so only a socket this test opened is
            // closed.
            if (held != null) {
                held.close();
            }
        }
    }

    /** Installs and starts an app of SOURCE on the stand-in device and debugs it (a breakpoint at its LINE if any). */
    private String debug(String source, String line, String... options) throws Exception {
        // assumeTrue skips rather than fails the test on a machine without node at /usr/bin/node.
        assumeTrue(new File("/usr/bin/node").canExecute());
        File project = Files.createTempDirectory("jsattach").toFile().getCanonicalFile();
        File module = new File(project, "entry");
        src = new File(module, "src/main/js/default/pages/index/index.js");
        // out is the built bundle under build/intermediates; writeBundle fills it and the .map
        // beside it, both read back into the HAP below.
        File out = new File(module, "build/intermediates/res/debug/rich/assets/js/default/pages/index/index.js");
        V8DAPServerTest.writeBundle(src, out, source);
        Files.write(new File(module, "entry.iml").toPath(), "<module/>".getBytes(StandardCharsets.UTF_8));

        Properties settings = new Properties();
        settings.setProperty("root", new File(project, "device").getPath());
        // Binding port 0 and closing the socket at once picks a free local port for
        // socket.default.
        try (ServerSocket free = new ServerSocket(0)) {
            settings.setProperty("socket.default", String.valueOf(free.getLocalPort()));
        }
        settings.setProperty("engines", new File("stubs/engines").getAbsolutePath());
        AdbDeviceStandIn server = new AdbDeviceStandIn(StandInDevice.withSettings(settings), 0);
        System.setProperty("ANDROID_ADB_SERVER_PORT", String.valueOf(server.start()));
        System.setProperty("adb.path", new File("stubs/sdk/toolchains/hdc").getAbsolutePath());
        // device.file gives the host-side file for the device path /sdcard/entry-debug.hap, so the
        // HAP can be written before bm install reads it.
        File hap = server.getDevice().file("/sdcard/entry-debug.hap");
        hap.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(hap))) {
            zip.putNextEntry(new ZipEntry("config.json"));
            // The HAP's config.json holds only the bundle name, the same BUNDLE that aa start,
            // --client and force-stop use.
            zip.write(("{\"app\": {\"bundleName\": \"" + BUNDLE + "\"}}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/js/default/pages/index/index.js"));
            zip.write(Files.readAllBytes(out.toPath()));
            zip.putNextEntry(new ZipEntry("assets/js/default/pages/index/index.js.map"));
            zip.write(Files.readAllBytes(new File(out.getPath() + ".map").toPath()));
        }
        // Set before bm install and aa start, so the app is installed and started on a device of
        // the chosen type.
        server.getDevice().shell("setprop ro.build.characteristics " + deviceType);
        server.getDevice().shell("bm install -p /sdcard/entry-debug.hap");
        server.getDevice().shell("aa start -p " + BUNDLE + " -n MainAbility");

        System.setProperty("host.project", project.getPath());
        HostLauncher host = new HostLauncher();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            List<String> args = new ArrayList<>(Arrays.asList("JsAttachConfigurationType", "--module=entry",
                "--client=" + BUNDLE, "--timeout=30"));
            if (line != null) {
                // Inserted at index 1, right after the configuration name, e.g.
                // "entry/src/main/js/default/pages/index/index.js:2".
                args.add(1, project.toPath().relativize(src.toPath()) + line);
            }
            args.addAll(Arrays.asList(options));
            new DebugCommand().run(host, args.toArray(new String[0]), new PrintStream(text, true, "UTF-8"));
        } finally {
            // The app is force-stopped first, so its timer is not left running while ddmlib, the
            // server and the host are shut down.
            server.getDevice().shell("aa force-stop " + BUNDLE);
            AdbService.getInstance().terminateDdmlib();
            server.stop();
            host.dispose();
            System.clearProperty("host.project");
        }
        return text.toString("UTF-8");
    }
}

package com.huawei.histudio.cpp.debugger.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.android.tools.idea.adb.AdbService;
import com.huawei.histudio.cpp.debugger.base.LldbDebugJobTest;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;

import host.DebugCommand;
import host.HostLauncher;
import org.apache.commons.io.output.TeeOutputStream;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.device.AdbDeviceStandIn;
import standin.device.StandInDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The Debug window's gestures through the host's debug command on a native (g++ -g) app of the stand-in device:
 * stepping, pause and stop; the symbolic and exception breakpoint types and a line breakpoint's condition; a
 * command typed into the (lldb) console; an action of plugin.xml performed at a pause; the Auto debugger; under Xvfb,
 * a watchpoint's kind chosen in the editor its action shows.
 */
public class NativeDebugGesturesTest {
    private static final String BUNDLE = "com.example.native";
    /**
     * After each 1.5 s sleep, main doubles x through scale, so x goes 3, 6, 12, 24. At 24, check
     * throws and the handler catches it, and the loop update then resets x to 3 because 24 > 20.
     */
    private static final String PROGRAM = String.join("\n",
        "#include <unistd.h>",
        "#include <stdexcept>",
        "int scale(int value, int factor) {",
        "    return value * factor;",
        "}",
        "void check(int value) {",
        "    if (value > 20) {",
        "        throw std::runtime_error(\"too big\");",
        "    }",
        "}",
        "int main() {",
        "    for (int x = 3;; x = x > 20 ? 3 : x) {",
        "        usleep(1500000);",
        "        x = scale(x, 2);",
        "        try {",
        "            check(x);",
        "        } catch (const std::exception &e) {",
        "        }",
        "    }",
        "}",
        "");

    private static File source;
    /**
     * Output of the Native session, which has the symbolic breakpoint, the typed console command,
     * the pause action and the step gestures.
     */
    private static String gestures;
    /**
     * Output of the Auto session, which has the exception breakpoint, the conditional line
     * breakpoint and the watchpoint action.
     */
    private static String breakpoints;
    /**
     * Everything written to standard error while the in-JVM sessions ran.
     */
    private static String log;
    /**
     * Output of the Xvfb session, or null when xvfb-run is not executable.
     */
    private static String display;

    @BeforeClass
    public static void debugThreeTimes() throws Exception {
        assumeTrue(new File("/usr/bin/gdb").exists() && new File("/usr/bin/g++").exists());
        File project = Files.createTempDirectory("native-gestures").toFile().getCanonicalFile();
        source = new File(project, "nat/src/main/cpp/main.cpp");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), PROGRAM.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(project, "nat/nat.iml").toPath(), "<module/>".getBytes(StandardCharsets.UTF_8));
        File app = new File(project, "app");
        // The program is built with debug info and no optimisation, so stops and steps map back to
        // its source lines.
        assertEquals(0, new ProcessBuilder("g++", "-g", "-O0", "-o", app.getPath(), source.getPath()).inheritIO()
            .start().waitFor());
        Files.write(new File(project, "local.properties").toPath(),
            ("native.dir=" + new File("stubs/sdk/native").getAbsolutePath()).getBytes(StandardCharsets.UTF_8));
        Properties settings = new Properties();
        settings.setProperty("root", new File(project, "device").getPath());
        // Binding port 0 lets the OS pick a free port; the socket closes straight away and only
        // the number is kept in the settings.
        try (ServerSocket free = new ServerSocket(0)) {
            settings.setProperty("socket.default", String.valueOf(free.getLocalPort()));
        }
        settings.setProperty("app." + BUNDLE, app.getPath());
        settings.setProperty("prop.ro.product.cpu.abi", "x86_64");
        settings.setProperty("prop.ro.product.cpu.abilist", "x86_64,x86");
        AdbDeviceStandIn server = new AdbDeviceStandIn(StandInDevice.withSettings(settings), 0);
        // The port that start reports is published as ANDROID_ADB_SERVER_PORT for adb clients in
        // this JVM; the child JVM under Xvfb gets it through its environment instead.
        System.setProperty("ANDROID_ADB_SERVER_PORT", String.valueOf(server.start()));
        System.setProperty("adb.path", new File("stubs/sdk/toolchains/hdc").getAbsolutePath());
        File hap = server.getDevice().file("/sdcard/native.hap");
        hap.getParentFile().mkdirs();
        // The package is a zip that holds only config.json, whose app.bundleName names the bundle
        // that bm install then registers.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(hap))) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(("{\"app\": {\"bundleName\": \"" + BUNDLE + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        server.getDevice().shell("bm install -p /sdcard/native.hap");
        // the symbols a native build leaves: Auto takes the module as native
        new File(project, "nat/build/intermediates/cmake/debug/obj").mkdirs();
        System.setProperty("host.project", project.getPath());
        HostLauncher host = new HostLauncher();
        PrintStream err = System.err;
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        // The tee keeps standard error on the console while also capturing it, and the true flag
        // flushes after each println.
        System.setErr(new PrintStream(new TeeOutputStream(err, errors), true));
        try {
            // Session one breaks in scale by its symbol, types bt into the console, and performs
            // Mute Variables at a pause. It then steps out, over, into and out, pauses, and stops.
            gestures = debug(host, server, "--debugger=Native", "--breakpoint=cpp-symbolic:symbolName=scale",
                "--console=bt", "--action-at-pause=Cpp.Debug.MuteVariables", "--actions=out,over,into,out,pause,stop");
            // Session two combines a throw breakpoint with a conditional line breakpoint on
            // scale's return. Tracing the loop, value is 3 and then 6 on the first calls, so the
            // first conditional stop shows value = 12.
            breakpoints = debug(host, server, "--debugger=Auto", "--breakpoint=cpp-exception:whenThrown=true",
                source.getPath() + ":4", "--condition=value > 10", "--value-action=Cpp.Debug.AddWatchpoint:factor:Any",
                "--actions=resume,resume,resume,stop");
            display = debugUnderXvfb(project, server);
        } finally {
            System.setErr(err);
            log = errors.toString("UTF-8");
            AdbService.getInstance().terminateDdmlib();
            server.stop();
            host.dispose();
            System.clearProperty("host.project");
        }
    }

    private static String debug(HostLauncher host, AdbDeviceStandIn server, String... options) throws Exception {
        // Breakpoints stay in the project's manager from one session to the next, so all are
        // removed first; otherwise session one's symbolic breakpoint would also stop session two.
        XBreakpointManager breakpoints = XDebuggerManager.getInstance(host.getProject()).getBreakpointManager();
        for (XBreakpoint<?> breakpoint : breakpoints.getAllBreakpoints()) {
            breakpoints.removeBreakpoint(breakpoint);
        }
        // Starting the ability gives the session a running client to attach to; finally
        // force-stops it whether or not the run succeeded.
        server.getDevice().shell("aa start -p " + BUNDLE + " -n MainAbility");
        // Slot 0 holds the configuration name, then come the options, then three fixed flags; with
        // two options the array has six entries and the fixed flags fill slots 3 to 5.
        String[] args = new String[options.length + 4];
        args[0] = "AttachConfiguration";
        System.arraycopy(options, 0, args, 1, options.length);
        System.arraycopy(new String[] {"--module=nat", "--client=" + BUNDLE, "--timeout=60"}, 0,
            args, options.length + 1, 3);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try {
            new DebugCommand().run(host, args, new PrintStream(text, true, "UTF-8"));
        } finally {
            server.getDevice().shell("aa force-stop " + BUNDLE);
        }
        return text.toString("UTF-8");
    }

    /** As the README runs it, under Xvfb: the action shows the new watchpoint's editor in a dialog. */
    private static String debugUnderXvfb(File project, AdbDeviceStandIn server) throws Exception {
        // Returning null instead of failing lets the Xvfb test skip itself through its assumption.
        if (!new File("/usr/bin/xvfb-run").canExecute()) {
            return null;
        }
        server.getDevice().shell("aa start -p " + BUNDLE + " -n MainAbility");
        File text = new File(project, "xvfb.txt");
        // The child JVM gets this JVM's class path and adb path, breaks at the usleep call, and
        // adds a Read watchpoint on x.
        ProcessBuilder builder = new ProcessBuilder("xvfb-run", "-a", System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), "-Dhost.project=" + project,
            "-Dadb.path=" + System.getProperty("adb.path"), "host.HostLauncher", "debug", "AttachConfiguration",
            source.getPath() + ":13", "--module=nat", "--client=" + BUNDLE, "--debugger=Native",
            "--value-action=Cpp.Debug.AddWatchpoint:x:Read", "--actions=resume,over,stop", "--timeout=30")
            .redirectError(ProcessBuilder.Redirect.DISCARD).redirectOutput(text);
        builder.environment().put("ANDROID_ADB_SERVER_PORT", System.getProperty("ANDROID_ADB_SERVER_PORT"));
        Process process = builder.start();
        try {
            // On timeout the descendants are killed before the process itself, because
            // destroyForcibly on xvfb-run alone does not end its children.
            if (!process.waitFor(60, TimeUnit.SECONDS)) {
                process.descendants().forEach(ProcessHandle::destroyForcibly);
                process.destroyForcibly();
            }
        } finally {
            server.getDevice().shell("aa force-stop " + BUNDLE);
        }
        return new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8);
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("ANDROID_ADB_SERVER_PORT");
    }

    @Test
    public void stepsPauseAndStopReachTheProcess() {
        String at = "paused at " + source.getPath() + ":";
        // In session one, stepping out of scale lands on the x = scale(x, 2) assignment, over
        // skips the try and reaches check(x), into enters check at its if, and out returns to the
        // for header.
        assertTrue(gestures, gestures.contains("step out\n" + at + "14\n"));
        assertTrue(gestures, gestures.contains("step over\n" + at + "16\n"));
        assertTrue(gestures, gestures.contains("step into\n" + at + "7\n"));
        assertTrue(gestures, gestures.contains("step out\n" + at + "12\n"));
        assertTrue(gestures, gestures.matches("(?s).*\nresume\npause\npaused at .*\nstop\nsession stopped\n.*"));
    }

    @Test
    public void symbolicAndExceptionBreakpointsAndAConditionStop() {
        assertTrue(gestures, gestures.replaceAll("Debugger \\(\\d+\\)", "Debugger")
            .contains("session started: Native Debugger\npaused at " + source.getPath() + ":4\n"));
        // The conditional stop shows value = 12, the first value above 10, with the caller frame
        // at the scale call.
        assertTrue(breakpoints, breakpoints.contains("paused at " + source.getPath() + ":4\n  frame #0 "
            + source.getPath() + ":4\n  frame #1 " + source.getPath() + ":14\n    value = 12 (int)\n"));
        // The exception stop lies in the runtime, which has no source position; its caller frame
        // is the throw inside check.
        assertTrue(breakpoints, breakpoints.contains("resume\npaused at (no position)\n  frame #0 (no position)\n  frame #1 "
            + source.getPath() + ":8\n"));
    }

    @Test
    public void autoDebuggerAttachesAsNative() {
        // the client is native debuggable and the module native: Auto stands for the Native debugger
        assertTrue(breakpoints, breakpoints.contains("session started: Native Debugger ("));
    }

    @Test
    public void sessionEndTakesTheWriteLockOutsideAReadAction() {
        // the end of a session removes its watchpoints in a write action from another thread than the UI's
        assertFalse(log, log.contains("Must not start write action"));
    }

    @Test
    public void lldbServerStartIsAcknowledgedWhileTheServerRuns() {
        // the device answers the shell service as the command starts: ddmlib's 5 s wait for OKAY outlasts no session
        assertFalse(log, log.contains("TimeoutException"));
    }

    @Test
    public void watchpointIsSetOnTheAppsAbi() {
        // the device's VM tells the ABI as "64-bit (x86_64)": the watchpoint command is made and answered
        assertTrue(breakpoints, breakpoints.contains("  breakpoint cpp-watchpoint factor (Access Type: \"")
            && !breakpoints.contains("Watchpoints only support"));
    }

    @Test
    public void watchKindOfferedIsOneLldbTakes() {
        // "Any" is sent as lldb's read_write, which lldb takes (an unknown kind would show lldb's error after it)
        assertTrue(breakpoints, breakpoints.contains("  breakpoint cpp-watchpoint factor (Access Type: \"Any\")\n"));
    }

    @Test
    public void watchKindIsChosenInTheEditorShownAndTheWatchpointHit() throws Exception {
        assumeTrue(display != null);
        // the dialog answered (Read chosen, OK pressed); resumed, the read of x in line 14 stops the app on a machine
        // that stops a program at a hardware watchpoint
        String shown = "  breakpoint cpp-watchpoint x (Access Type: \"Read\")\nresume\npaused at "
            + source.getPath() + ":";
        assertTrue(display, display.contains(shown));
        // The Read choice is checked on every machine, but the stop on the read of x only where
        // the machine stops at hardware watchpoints.
        assumeTrue(LldbDebugJobTest.NO_WATCHPOINT_STOP, LldbDebugJobTest.stopsAtHardwareWatchpoints());
        assertTrue(display, display.contains(shown + "14\n"));
    }

    @Test
    public void commandTypedIntoTheConsoleIsAnswered() {
        // Console replies are indented under the echoed (lldb) prompt, and the bt output names
        // check with its value argument.
        assertTrue(gestures, gestures.contains("  (lldb) bt\n  #0  check (value="));
    }

    @Test
    public void actionPerformedAtAPauseReachesTheSession() {
        // the first pause shows the values, then Mute Variables is on: the next pause shows only their types
        assertTrue(gestures, gestures.contains("    factor = 2 (int)\n"));
        // Once variables are muted, x is listed with an empty value and only its type.
        assertTrue(gestures, gestures.contains("  action Cpp.Debug.MuteVariables performed\nstep out\npaused at "
            + source.getPath() + ":14\n  frame #0 " + source.getPath() + ":14\n    x =  (int)\n"));
    }
}

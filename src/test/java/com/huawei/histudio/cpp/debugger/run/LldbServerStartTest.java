package com.huawei.histudio.cpp.debugger.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The device side of a native debug session, run as the README runs it (the host in a process of its own, the adb
 * server's port and the device's settings in the environment, where lldb finds the adb server as well): the IDE
 * home's start_lldb_server.sh, pushed with the SDK's lldb-server, starts the server on the device stand-in, the
 * debugger's platform connect reaches it, and a platform connect fails where no server listens any more.
 */
public class LldbServerStartTest {
    private static final String BUNDLE = "com.example.lldb";

    @Test
    public void sessionStartsTheLldbServerOnTheDeviceAndConnectsToIt() throws Exception {
        assumeTrue(new File("/usr/bin/gdb").exists() && new File("/usr/bin/g++").exists());
        File project = Files.createTempDirectory("lldb-server").toFile().getCanonicalFile();
        File source = new File(project, "nat/src/main/cpp/main.cpp");
        source.getParentFile().mkdirs();
        write(source, "#include <unistd.h>\nint main() {\n    for (int i = 0;; i++) {\n        usleep(100000);\n"
            + "    }\n}\n");
        write(new File(project, "nat/nat.iml"), "<module/>");
        write(new File(project, "local.properties"), "native.dir=" + new File("stubs/sdk/native").getAbsolutePath());
        File app = new File(project, "app");
        assertEquals(0, new ProcessBuilder("g++", "-g", "-O0", "-o", app.getPath(), source.getPath()).inheritIO()
            .start().waitFor());
        File device = new File(project, "device");
        write(new File(device, "sdcard/" + BUNDLE + ".hap"), "");
        int adbPort = freePort();
        File settings = new File(project, "device.properties");
        write(settings, "root=" + device + "\nsocket.default=" + freePort() + "\napp." + BUNDLE + "=" + app
            + "\nprop.ro.product.cpu.abi=x86_64\nprop.ro.product.cpu.abilist=x86_64,x86\n");
        String hdc = new File("stubs/sdk/toolchains/hdc").getAbsolutePath();
        File out = new File(project, "out");
        try {
            run(adbPort, settings, out, hdc, "shell", "bm", "install", "-p", "/sdcard/" + BUNDLE + ".hap");
            run(adbPort, settings, out, hdc, "shell", "aa", "start", "-p", BUNDLE, "-n", "MainAbility");
            run(adbPort, settings, out, System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "-Dadb.path=" + hdc, "-Dhost.project=" + project,
                "-Didea.system.path=" + project + "/system", "-Didea.config.path=" + project + "/config",
                "host.HostLauncher", "debug", "AttachConfiguration", source + ":4", "--module=nat",
                "--client=" + BUNDLE, "--debugger=Native", "--console=platform connect unix-abstract-connect://[standin-1]/gone.sock",
                "--actions=stop", "--timeout=60");
        } finally {
            run(adbPort, settings, out, hdc, "kill-server");
        }
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        File deviceLog = new File(System.getProperty("java.io.tmpdir"), "standin-device-" + adbPort + ".log");
        String log = new String(Files.readAllBytes(deviceLog.toPath()), StandardCharsets.UTF_8);
        deviceLog.delete();
        assertTrue(text, text.contains("paused at " + source + ":4\n"));
        assertTrue(log, log.matches("(?s).*\npid \\d+: /data/data/" + BUNDLE + "/lldb/bin/lldb-server platform "
            + "--listen unix-abstract:///" + BUNDLE + "-0/platform-\\d+\\.sock .*"));
        // the session's platform connect reached the server: it logged the handshake
        String packets = new String(Files.readAllBytes(new File(device, "data/data/" + BUNDLE
            + "/lldb/log/platform.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(packets, packets.startsWith("<  qHostInfo\n>  triple:"));
        // the server took its one connection: nothing listens on the device's sockets any more
        assertTrue(text, text.contains("(lldb) platform connect unix-abstract-connect://[standin-1]/gone.sock\n"
            + "  error: failed to get reply to handshake packet\n"));
    }

    private static void run(int adbPort, File settings, File out, String... command)
        throws IOException, InterruptedException {
        ProcessBuilder process = new ProcessBuilder(command).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(out));
        Map<String, String> environment = process.environment();
        environment.put("ANDROID_ADB_SERVER_PORT", String.valueOf(adbPort));
        environment.put("STANDIN_DEVICE_SETTINGS", settings.getPath());
        process.start().waitFor();
    }

    private static int freePort() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}

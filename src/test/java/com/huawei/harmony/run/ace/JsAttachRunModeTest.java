package com.huawei.harmony.run.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Runs a lite JS app with the Run executor (`./host run JsAttachConfigurationType --module=entry` under Xvfb): the
 * JerryScript adapter stand-in runs the bundle in run mode; Hot Reload, clicked in the toolbar while the run goes (it
 * shows only while the run-mode launcher is active), leaves the run going, and the bundle runs again when it changes;
 * no process started for the session outlives the host.
 */
public class JsAttachRunModeTest {
    private static void write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void runModeRerunsTheChangedBundleAfterHotReloadAndLeavesNoProcess() throws Exception {
        assumeTrue(new File("/usr/bin/xvfb-run").canExecute() && new File("/usr/bin/node").canExecute());
        File dir = Files.createTempDirectory("lite").toFile().getCanonicalFile();
        for (String component : new String[] {"previewer", "js"}) {
            write(dir, "sdk/" + component + "/3.0.0.1/uni-package.json",
                "{\"path\":\"" + component + "\",\"version\":\"3.0.0.1\",\"apiVersion\":3}");
        }
        write(dir, "local.properties", "nodejs.dir=/usr/bin\nhwsdk.dir=" + dir + "/sdk\n");
        write(dir, "ide.properties", "huawei.sdk.location=" + dir + "/sdk\nace.nodejs.path=/usr/bin\n");
        write(dir, "entry/entry.iml", "<module version=\"4\"/>\n");
        new File(dir, "config").mkdirs();
        write(dir, "entry/build.gradle", "apply plugin: 'com.huawei.ohos.hap'\nohos {\n    compileSdkVersion 3\n}\n");
        write(dir, "entry/src/main/config.json", "{\"module\":{\"distro\":{\"moduleType\":\"entry\"},\"deviceType\":[\"liteWearable\"]}}");
        String bundle = "entry/build/intermediates/res/debug/lite/assets/js/default";
        write(dir, "gradlew", "#!/bin/sh\nmkdir -p " + bundle + "/pages/index\necho 'console.info(\"app\");' > " + bundle
            + "/app.js\necho 'console.info(\"page says hello\");' > " + bundle + "/pages/index/index.js\n");
        new File(dir, "gradlew").setExecutable(true);
        // started as the README says, by ./host (its class path ends with stubs/previewer, which the simulator needs)
        ProcessBuilder builder = new ProcessBuilder("xvfb-run", "-a", new File("host").getAbsolutePath(), "run",
            "JsAttachConfigurationType", "--module=entry", "--timeout=15", "--action-after=2:Jerry.HotReload");
        builder.environment().put("JAVA_TOOL_OPTIONS", "-Dhost.project=" + dir + " -Dhost.properties=" + dir
            + "/ide.properties -Didea.config.path=" + dir + "/config");
        Process host = builder.redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        String hotReload = "action Jerry.HotReload (\"Click to Disable Hot Reload\") performed";
        try (BufferedReader lines = new BufferedReader(new InputStreamReader(host.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                out.append(line).append('\n');
                if ((line.equals("page says hello") || line.equals(hotReload)) && out.indexOf("page says hello") >= 0
                    && out.indexOf(hotReload) >= 0) {
                    write(dir, bundle + "/pages/index/index.js", "console.info('page says bye');\n");
                }
            }
        }
        assertTrue(out.toString(), host.waitFor(60, TimeUnit.SECONDS));
        assertEquals(out.toString(), 0, host.exitValue());
        assertTrue(out.toString(), out.indexOf(hotReload) > 0 && out.indexOf(hotReload) < out.indexOf("page says bye"));
        Thread.sleep(2000);
        Process ps = new ProcessBuilder("ps", "-eo", "args").start();
        String processes = new String(ps.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertFalse(processes, processes.contains(dir.getPath()));
    }
}

/*
 * Tests the host both in-process and as a child JVM. In-process, each test creates and disposes
 * its own HostLauncher; the child JVM is started by host, which other test classes reuse. The
 * in-process tests check the plugin listing and that a config change published on the project's
 * message bus reaches the language-server module info. The child-process tests check the exit code
 * and err file of a failing command, that the host waits for a slow background lookup, and that a
 * settings choice persists across two runs on one folder.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.ace.lsp.imp.LspModuleConfiguration;
import com.huawei.deveco.common.message.editor.ConfigChangeTopic;
import com.intellij.openapi.project.ProjectManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.wso2.lsp4intellij.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HostLauncherTest {
    @Test
    public void bootsReadsPluginXmlAndListsIt() throws Exception {
        // Disposed in finally, so a failing assertion still shuts the host down.
        HostLauncher host = new HostLauncher();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            host.listExtensions(new PrintStream(bytes, true, "UTF-8"));
            String listing = bytes.toString("UTF-8");
            assertTrue(listing, listing.startsWith("plugin com.huawei.harmony (Harmony, Huawei)"));
            assertTrue(host.getProject() != null);
        } finally {
            host.dispose();
        }
    }

    @Test
    public void thePreloadingActivitiesHearTheProjectOpen() throws Exception {
        HostLauncher host = new HostLauncher();
        try {
            // Application components are initialised first. The project is then opened with the
            // plugin's project components, so the activities that hear the open are in place
            // before the publish below.
            host.initApplicationComponents();
            ((HostProjectManager) ProjectManager.getInstance()).open(host.getPlugin().getProjectComponents());
            JsonObject module = new JsonObject();
            module.addProperty("deviceType", "phone");
            JsonArray modules = new JsonArray();
            modules.add(module);
            // syncPublisher delivers the change at once, so the module info can be checked on the
            // next line; the array holds one module whose deviceType is phone.
            host.getProject().getMessageBus().syncPublisher(ConfigChangeTopic.CONFIG_CHANGE_TOPIC).configChanged(modules);
            assertEquals(1, LspModuleConfiguration.getModuleInfo(FileUtils.projectToUri(host.getProject())).size());
        } finally {
            host.dispose();
        }
    }

    @Test
    public void aFailingCommandEndsTheHostWithItsError() throws Exception {
        File dir = Files.createTempDirectory("host-fails").toFile();
        // psi on a file that does not exist is the failing command.
        Process host = host(dir, "psi", new File(dir, "no-such-file.css").getPath());
        boolean ended = host.waitFor(60, TimeUnit.SECONDS);
        host.destroyForcibly();
        assertTrue("the host still runs", ended);
        // The host must exit with 1 and write the missing file's name to err.
        assertEquals(1, host.exitValue());
        assertTrue(new String(Files.readAllBytes(new File(dir, "err").toPath()), StandardCharsets.UTF_8).contains("no-such-file.css"));
    }

    @Test
    public void theHostWaitsForTheServiceLookupStartedInTheBackground() throws Exception {
        // Port 0 on the loopback address picks a free port, and a backlog of 0 leaves the queue
        // length to the system.
        HttpServer lookup = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        lookup.createContext("/grs", exchange -> {
            try {
                Thread.sleep(2000); // the answer comes after the command has ended
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = "{\"isSuccess\":\"1\",\"services\":{\"com.huawei.devecostudio.global\":{\"develop\":\"http://127.0.0.1:9\"}}}"
                .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        lookup.start();
        try {
            File dir = Files.createTempDirectory("host-waits").toFile();
            // grs.urls points the host at this server; the feedback action is the command run
            // while the lookup goes on in the background.
            Process host = host(dir, "-Dgrs.urls=http://127.0.0.1:" + lookup.getAddress().getPort() + "/grs", "action", "Huawei.feedBack");
            assertTrue("the host still runs", host.waitFor(120, TimeUnit.SECONDS));
            // The cache file is expected once the answer is in, which means the host kept running
            // for the two seconds the server holds it back.
            assertTrue(new File(dir, "system/caches/grs.json").isFile());
        } finally {
            lookup.stop(0);
        }
    }

    @Test
    public void aComboBoxItemChosenOnASettingsPageIsSelectedInTheNextRun() throws Exception {
        File dir = Files.createTempDirectory("host-settings").toFile();
        new File(dir, "app").mkdir();
        Files.write(new File(dir, "app/app.iml").toPath(), "<module type=\"CPP_MODULE_TYPE\" version=\"4\"/>".getBytes(StandardCharsets.UTF_8));
        // Both runs share dir and so the same config path. The first run clicks C++11; the second
        // only opens the page, and its output must show C++11 selected.
        assertTrue(host(dir, "settings", "cpp.languageLevel", "--click", "C++11").waitFor(60, TimeUnit.SECONDS));
        assertTrue(host(dir, "settings", "cpp.languageLevel").waitFor(60, TimeUnit.SECONDS));
        String out = new String(Files.readAllBytes(new File(dir, "out").toPath()), StandardCharsets.UTF_8);
        assertTrue(out, out.contains("CPPLanguageComboBox \"selected C++11\""));
    }

    /** Starts the host program (HostLauncher.main) in a JVM of its own on the project DIR, with properties before the command. */
    public static Process host(File dir, String... args) throws Exception {
        // The child uses the current JVM and classpath and runs headless. Its project, system,
        // config and properties paths all lie under dir, so runs on the same dir share state.
        List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true", "-Dhost.project=" + dir,
            "-Didea.system.path=" + new File(dir, "system"), "-Didea.config.path=" + new File(dir, "config"),
            "-Dhost.properties=" + new File(dir, "ide.properties")));
        // Counts the leading -D arguments, which go before the main class as JVM options; the rest
        // follow it as the command. For example, ("-Dx=1", "action", "A") gives 1, so -Dx=1
        // precedes HostLauncher and action A follows it.
        int properties = 0;
        while (args[properties].startsWith("-D")) {
            properties++;
        }
        command.addAll(Arrays.asList(args).subList(0, properties));
        command.add(HostLauncher.class.getName());
        command.addAll(Arrays.asList(args).subList(properties, args.length));
        // Standard output and standard error go to dir/out and dir/err, which the tests read after
        // the process ends.
        return new ProcessBuilder(command).redirectOutput(new File(dir, "out")).redirectError(new File(dir, "err")).start();
    }
}

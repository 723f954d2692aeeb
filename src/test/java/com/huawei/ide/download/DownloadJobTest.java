/*
 * Runs the download code against a local HTTP server that serves a temporary repo folder. The
 * tests cover single downloads checked against a SHA-256 sidecar file, the retry with back-off in
 * the multi-file progress task, the back-off schedule itself, and the cloud debugging action run
 * in a separate JVM whose repo.xml points either at this server or at a closed port. Before each
 * test, setUp writes a.txt into the repo and starts the server, and tearDown stops it afterwards.
 * Listener callbacks are recorded as strings, so one assertion can compare a whole event sequence.
 */
package com.huawei.ide.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.ide.common.util.BackOff;
import com.huawei.ide.download.exception.DownloadException;
import com.huawei.ide.download.listener.DownloadListener;
import com.huawei.ide.download.netfile.single.SingleDownloader;
import com.huawei.ide.download.task.imp.DownloadMultiBackProgressTask;
import com.huawei.ide.download.task.imp.DownloadSingleTask;
import com.intellij.openapi.progress.util.StandardProgressIndicatorBase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.download.DownloadServer;

public class DownloadJobTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private HttpServer server;

    private File repo;

    @Before
    public void setUp() throws IOException {
        // The repo folder is what the server serves, so files a test writes here later are served
        // too, such as a.txt.sha256 or the resources zip.
        repo = temp.newFolder("repo");
        Files.write(new File(repo, "a.txt").toPath(), "hello module".getBytes(StandardCharsets.UTF_8));
        // Port 0 asks for any free port; url() reads the bound port back from the server's
        // address.
        server = DownloadServer.start(0, repo.toPath());
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so the next test's setUp starts a fresh one.
        server.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    @Test
    public void downloadsFileWhoseHashMatches() throws IOException {
        File dest = new File(temp.getRoot(), "out/a.txt");
        // The parent folder "out" does not exist yet, so the task must create it. After a
        // successful download, only the final file may remain and the partial ".download" file
        // must be gone.
        assertTrue(new DownloadSingleTask(new NetFileInfo(url("a.txt"), dest.getPath(), true), null).call());
        assertEquals("hello module", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dest.getPath() + ".download").exists());
    }

    @Test
    public void refusesFileWhoseHashDiffers() throws IOException {
        // Writes a sidecar hash next to a.txt whose content does not match the digest of "hello
        // module", so the download has to be rejected.
        Files.write(new File(repo, "a.txt.sha256").toPath(), ("00" + "11".repeat(31)).getBytes(StandardCharsets.UTF_8));
        File dest = new File(temp.getRoot(), "a.txt");
        try {
            // SingleDownloader is called directly so the DownloadException and its message can be
            // inspected.
            new SingleDownloader(new NetFileInfo(url("a.txt"), dest.getPath(), true), null).download();
            fail("a file with a wrong hash was accepted");
        } catch (DownloadException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("SHA-256"));
        }
        // After the rejection, neither the destination file nor its partial ".download" file may
        // be left behind.
        assertFalse(dest.exists());
        assertFalse(new File(dest.getPath() + ".download").exists());
    }

    @Test
    public void retriesFailedFileAfterBackOff() throws IOException {
        AtomicInteger requests = new AtomicInteger();
        // A second server on loopback answers 503 to the first request and 200 "ok" to every later
        // one, counting the requests.
        HttpServer flaky = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        flaky.createContext("/", exchange -> {
            boolean first = requests.incrementAndGet() == 1;
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(first ? 503 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        flaky.start();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        File dest = new File(temp.getRoot(), "b.txt");
        String flakyUrl = "http://127.0.0.1:" + flaky.getAddress().getPort() + "/b.txt";
        long start = System.currentTimeMillis();
        try {
            // run returns only after the task ends, so the assertions below see the final state.
            new DownloadMultiBackProgressTask(Collections.singletonList(new NetFileInfo(flakyUrl, dest.getPath(), false)),
                    null, "Download", true, recorder(events)).run(new StandardProgressIndicatorBase());
        } finally {
            // Stopping the flaky server in finally releases its port even when run throws.
            flaky.stop(0);
        }
        // Two requests: the 503 attempt and one retry.
        assertEquals(2, requests.get());
        // The elapsed time must be at least the default delay before retry 1 (1000 ms, per
        // backOffDoublesUpToItsMaximum), which shows the retry waited.
        assertTrue(System.currentTimeMillis() - start >= BackOff.builder().build().delayMillis(1));
        // The 503 attempt produces no failed event; only the final outcome is reported, then
        // finished true.
        assertEquals("[success " + flakyUrl + ", finished true]", events.toString());
        assertTrue(dest.isFile());
    }

    @Test
    public void givesUpAfterThreeAttempts() {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        String missing = url("missing.txt");
        // missing.txt is never written to the repo, so each attempt fails. The expected sequence
        // holds a single failed event for the URL, followed by finished false.
        new DownloadMultiBackProgressTask(Collections.singletonList(new NetFileInfo(missing,
                new File(temp.getRoot(), "m.txt").getPath(), true)), null, "Download", true, recorder(events))
                .run(new StandardProgressIndicatorBase());
        assertEquals("[failed " + missing + ", finished false]", events.toString());
    }

    @Test
    public void backOffDoublesUpToItsMaximum() {
        BackOff backOff = BackOff.builder().build();
        // Attempt 0 has no delay. From attempt 1 the delay is 1000·2^(n-1): 1→1000, 2→2000,
        // 3→4000. Attempt 7 would give 64000 but is capped at 60000, and attempt 1000 stays at the
        // cap.
        assertEquals(0L, backOff.delayMillis(0));
        assertEquals(1000L, backOff.delayMillis(1));
        assertEquals(2000L, backOff.delayMillis(2));
        assertEquals(4000L, backOff.delayMillis(3));
        assertEquals(60000L, backOff.delayMillis(7));
        assertEquals(60000L, backOff.delayMillis(1000));
    }

    @Test
    public void cloudDebuggingGivesUpOnTheModuleXmlWhileTheServerStaysDown() throws Exception {
        int downPort;
        // Binding and then closing a socket yields a port that nothing listens on, so connections
        // to the repo server in repo.xml are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            downPort = socket.getLocalPort();
        }
        // the module xml is not there yet: after its attempts the task ends, and so does the host (long before host.wait)
        assertTrue("the download never ended", cloudDebuggingEnds(hostHome(downPort)));
    }

    @Test
    public void cloudDebuggingDownloadsTheResourcesOfAModuleWithoutMainJar() throws Exception {
        // repo.xml names the shared test server, so downloads come from the repo folder.
        File home = hostHome(server.getAddress().getPort());
        // The module xml is placed in the kits cache so the action finds it in place; it declares
        // a single zip dependency and no main jar.
        File moduleXml = new File(home, "system/kits_caches/modules/com/huawei/ide/remoteTest/1.0.0/remoteTest-1.0.0.xml");
        moduleXml.getParentFile().mkdirs();
        Files.write(moduleXml.toPath(), ("<module><name>Remote Test</name><dependencies><dependency><groupId>com.huawei.ide"
            + "</groupId><artifactId>remoteDevices</artifactId><version>1.0.0</version><type>zip</type></dependency>"
            + "</dependencies></module>").getBytes(StandardCharsets.UTF_8));
        // The zip sits in the repo under resources/<group
        // path>/<artifact>/<version>/<artifact>-<version>.zip, the same relative path the
        // assertion below expects under kits_caches/resources.
        File zip = new File(repo, "resources/com/huawei/ide/remoteDevices/1.0.0/remoteDevices-1.0.0.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), "devices".getBytes(StandardCharsets.UTF_8));
        assertTrue(cloudDebuggingEnds(home));
        // The child's merged output is the assertion message, so a failure shows the host's log.
        assertTrue(new String(Files.readAllBytes(new File(home, "out").toPath()), StandardCharsets.UTF_8),
            new File(home, "system/kits_caches/resources/com/huawei/ide/remoteDevices/1.0.0/remoteDevices-1.0.0.zip").isFile());
    }

    /** A host home whose application.xml is in place and whose repo.xml names the download server of the port. */
    private File hostHome(int port) throws IOException {
        // The folder name is fixed, and TemporaryFolder.newFolder throws if the folder already
        // exists, so each test can call hostHome only once.
        File home = temp.newFolder("host");
        File application = new File(home, "system/kits_caches/application/application.xml");
        application.getParentFile().mkdirs();
        // Copies the bundled application.xml from the test class path into the home's kits cache.
        Files.copy(getClass().getResourceAsStream("/buildin/application/ark/application.xml"), application.toPath());
        Files.write(new File(home, "repo.xml").toPath(), ("<repo><server><url>http://localhost:" + port
            + "/</url></server></repo>").getBytes(StandardCharsets.UTF_8));
        return home;
    }

    /** Runs ./host action Huawei.CloudDebugging on the home, its repo.xml first on the class path: whether it ended. */
    private static boolean cloudDebuggingEnds(File home) throws IOException, InterruptedException {
        // Starts a new JVM from the same java.home, with home first on the class path so its
        // repo.xml is found before any other. The system, config and properties paths all point
        // into home, which keeps the run isolated.
        Process host = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            home + File.pathSeparator + System.getProperty("java.class.path"), "-Djava.awt.headless=true",
            "-Dhost.project=" + home, "-Didea.system.path=" + new File(home, "system"),
            "-Didea.config.path=" + new File(home, "config"), "-Dhost.properties=" + new File(home, "ide.properties"),
            "-Dhost.wait=120000", "host.HostLauncher", "action", "Huawei.CloudDebugging")
            .redirectErrorStream(true).redirectOutput(new File(home, "out")).start();
        // host.wait is set above this 60-second limit, so an ending in time comes from the action
        // finishing. The process is killed either way so no JVM outlives the test.
        boolean ended = host.waitFor(60, TimeUnit.SECONDS);
        host.destroyForcibly();
        return ended;
    }

    /**
     * The listener records every callback except progress as a string. The list is synchronized
     * because the callbacks may arrive on other threads.
     */
    private static DownloadListener recorder(List<String> events) {
        return new DownloadListener() {
            @Override
            public void onDownloading(String url, double progress) {
            }

            @Override
            public void onSuccess(String url) {
                events.add("success " + url);
            }

            @Override
            public void onFailed(String url, String errorMsg) {
                events.add("failed " + url);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }

            @Override
            public void onFinished(boolean isSuccess) {
                events.add("finished " + isSuccess);
            }
        };
    }
}

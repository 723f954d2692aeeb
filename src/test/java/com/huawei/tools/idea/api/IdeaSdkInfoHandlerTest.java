/*
 * Checks the SDK versions IdeaSdkInfoHandler offers, read from the package list named by the
 * sdk.repository.list property, which clear removes after each test. One test serves a
 * packages.json from a temporary folder over a local HTTP server. The other points at a port with
 * nothing listening and expects the bundled list.
 */
package com.huawei.tools.idea.api;

import static org.junit.Assert.assertEquals;

import com.huawei.repository.api.SimpleProxyInfo;
import com.huawei.repository.api.SimpleSdkProxy;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.download.DownloadServer;

import java.io.File;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * The SDK versions offered to a new project: the major versions of the java component.
 */
public class IdeaSdkInfoHandlerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void clear() {
        System.clearProperty("sdk.repository.list");
    }

    private IdeaSdkInfoHandler handler() {
        // Proxy.NO_PROXY makes the handler connect directly to the local server.
        return new IdeaSdkInfoHandler(null, new SimpleSdkProxy(new SimpleProxyInfo(Proxy.NO_PROXY)));
    }

    @Test
    public void listsTheJavaMajorVersionsTheRepositoryAnswersNewestFirst() throws Exception {
        File repo = temp.newFolder();
        // The three java entries give the majors 3, 4 and 3. The duplicate 3 appears once and the
        // toolchains entry is ignored, so newest first yields [4, 3].
        Files.write(new File(repo, "packages.json").toPath(), ("[{\"path\":\"java\",\"version\":\"3.0.0.0\"},"
            + "{\"path\":\"java\",\"version\":\"4.1.0.0\"},{\"path\":\"java\",\"version\":\"3.1.0.0\"},"
            + "{\"path\":\"toolchains\",\"version\":\"5.0.0.0\"}]").getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server pick a free port, which is read back from its address below.
        HttpServer server = DownloadServer.start(0, repo.toPath());
        try {
            System.setProperty("sdk.repository.list", "http://127.0.0.1:" + server.getAddress().getPort() + "/packages.json");
            assertEquals(Arrays.asList("4", "3"), handler().getRemoteSdks());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void fallsBackToTheBundledListWhenTheRepositoryDoesNotAnswer() {
        // Nothing answers on port 1 here, so the handler falls back to its bundled list, which is
        // just "3".
        System.setProperty("sdk.repository.list", "http://127.0.0.1:1/packages.json");
        assertEquals(Collections.singletonList("3"), handler().getRemoteSdks());
    }
}

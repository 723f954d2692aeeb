package com.huawei.deveco.common.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.huawei.deveco.common.grs.api.GrsService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The service lookup with its cache file: the answer is cached with the server's max-age, a cache younger than its
 * age is used without asking again, an expired one is asked again.
 */
public class GrsCacheTest {
    private static final String SERVICE = "com.example.global";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Atomic because the handler runs on the server's thread while the test reads the count.
     */
    private final AtomicInteger requests = new AtomicInteger();

    private HttpServer server;

    /**
     * In seconds, as sent in the header; the default 120 is stored in the cache as 120000 ms.
     */
    private String maxAge = "120";

    private String[] grsUrls;

    /**
     * The last query string the server saw, read by theCallersCountryIsAsked.
     */
    private String query;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port on loopback; the real port is read back to build grsUrls.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/grs", exchange -> {
            requests.incrementAndGet();
            query = exchange.getRequestURI().getQuery();
            byte[] body = ("{\"isSuccess\":\"1\",\"services\":{\"" + SERVICE + "\":{\"develop\":\"http://fresh\"}}}")
                .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Cache-Control", "max-age=" + maxAge);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // One address pointing at the handler; a test may pass a longer list to check fallback.
        grsUrls = new String[] {"http://127.0.0.1:" + server.getAddress().getPort() + "/grs"};
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private GrsService newGrs() {
        // A new service per call, so each starts from whatever cache file is on disk.
        return SimpleGrsFactory.create(folder.getRoot().getPath(), null, false);
    }

    private File cacheFile() {
        return new File(folder.getRoot(), "grs.json");
    }

    /**
     * age is how long ago the last request was and expireAge how long the entry lives, both in ms;
     * the cached URL differs from the server's, so the test can tell which one answered.
     */
    private void writeCache(long age, long expireAge) throws Exception {
        GrsBean bean = new GrsBean();
        bean.addUrl(SERVICE, "develop", "http://cached");
        bean.setCountryCode("CN");
        bean.setLastRequestTime(System.currentTimeMillis() - age);
        bean.setExpireAge(expireAge);
        Files.write(cacheFile().toPath(), JSON.toJSONString(bean).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void answerIsCachedWithItsMaxAge() {
        GrsService grs = newGrs();
        assertEquals("http://fresh", grs.getUrl(SERVICE, "develop", "CN", grsUrls));
        assertEquals("http://fresh", grs.getUrl(SERVICE, "develop", "CN", grsUrls));
        assertEquals(1, requests.get());
        assertTrue(cacheFile().isFile());
        GrsBean cached = JSON.parseObject(new String(readCache(), StandardCharsets.UTF_8), GrsBean.class);
        // max-age=120 seconds is stored as 120000 ms.
        assertEquals(120_000L, cached.getExpireAge());
        assertEquals("http://fresh", cached.getUrl(SERVICE, "develop"));
    }

    @Test
    public void cacheWithinItsAgeIsUsedWithoutAsking() throws Exception {
        // Last asked 10 minutes ago with a one-day life, so the cached URL is used and the server
        // sees no request.
        writeCache(10 * 60 * 1000L, 24 * 60 * 60 * 1000L);
        assertEquals("http://cached", newGrs().getUrl(SERVICE, "develop", "CN", grsUrls));
        assertEquals(0, requests.get());
    }

    @Test
    public void expiredCacheIsAskedAgain() throws Exception {
        // Last asked 10 minutes ago with a one-minute life, so the entry has expired, the server
        // is asked, and its answer wins.
        writeCache(10 * 60 * 1000L, 60 * 1000L);
        assertEquals("http://fresh", newGrs().getUrl(SERVICE, "develop", "CN", grsUrls));
        assertEquals(1, requests.get());
    }

    @Test
    public void expiredCacheIsNotAskedAgainWithinFiveMinutes() throws Exception {
        // Last asked one minute ago with a one-second life, so the entry has expired; still no
        // request is made, since the last one was under five minutes ago.
        writeCache(60 * 1000L, 1000L);
        assertEquals("http://cached", newGrs().getUrl(SERVICE, "develop", "CN", grsUrls));
        assertEquals(0, requests.get());
    }

    @Test
    public void maxAgeOverTwoDaysBecomesOneDay() {
        // Three days is 259200 seconds, over two days, so the stored life is cut to one day,
        // 86400000 ms.
        maxAge = String.valueOf(3 * 24 * 60 * 60);
        newGrs().getUrl(SERVICE, "develop", "CN", grsUrls);
        GrsBean cached = JSON.parseObject(new String(readCache(), StandardCharsets.UTF_8), GrsBean.class);
        assertEquals(24 * 60 * 60 * 1000L, cached.getExpireAge());
    }

    @Test
    public void theCallersCountryIsAsked() {
        assertEquals("http://fresh", newGrs().getUrl(SERVICE, "develop", "DE", grsUrls));
        // The country passed to getUrl must reach the server as the whole query, issue_country=DE.
        assertEquals("issue_country=DE", query);
    }

    @Test
    public void aPageThatIsNoJsonFallsBackToTheNextAddress() {
        // A second context answers 200 with an HTML page instead of JSON; it is listed first, so
        // the lookup must move on to /grs.
        server.createContext("/portal", exchange -> {
            byte[] body = "<html><body>Sign in to the network</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        String[] urls = {grsUrls[0].replace("/grs", "/portal"), grsUrls[0]};
        assertEquals("http://fresh", newGrs().getUrl(SERVICE, "develop", "CN", urls));
    }

    /**
     * Turns the checked IOException into an AssertionError, so the tests that call it need no
     * throws clause.
     */
    private byte[] readCache() {
        try {
            return Files.readAllBytes(cacheFile().toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Checks the help address, token checks, privacy agreement and sign-in against a loopback HTTP
 * server that answers fixed JSON on a few paths. Before the host is made, setUp points the IDE's
 * system and config folders at a temporary home. It then writes a service lookup cache, grs.json,
 * in the caches folder, mapping service names to the server's address, so the plug-in's services
 * send their requests there. The tests share the server, the host and a counter of token-check
 * requests. tearDown deletes the cache file and the stored login properties and stops the server.
 */
package com.huawei.ide.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.deveco.common.url.service.HelpUrlPathServiceImpl;
import com.huawei.ide.common.helpcenter.service.HiAiLoginService;
import com.huawei.ide.common.util.TmsUtils;
import com.huawei.ide.common.util.jwtcertified.JwtCertifiedService;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import host.HostLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Help address, token check and privacy agreement through the service lookup cache of the IDE's system folder,
 * which names an account and terms service on this machine (a small server of the test).
 */
public class AccountServicesTest {
    /**
     * The token has three dot-separated parts. The middle part is the unpadded base64url encoding
     * of a JSON payload with a user name and an id. The server accepts this exact string, and the
     * sign-in test looks for it in the stored login data.
     */
    private static final String JWT = "eyJhbGciOiJIUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding().encodeToString(
        "{\"userName\":\"alice\",\"userId\":\"u1\"}".getBytes(StandardCharsets.UTF_8)) + ".c2ln";

    /**
     * Counts requests to /auth/jwt, so a test can show that a call made no request at all.
     */
    private static final AtomicInteger TOKEN_CHECKS = new AtomicInteger();

    /**
     * Started once for the whole class; its port is chosen by the system and read back where an
     * address is needed.
     */
    private static HttpServer server;

    private static HostLauncher host;

    private static File caches;

    @BeforeClass
    public static void setUp() throws Exception {
        File home = Files.createTempDirectory("account-test").toFile();
        System.setProperty("idea.system.path", new File(home, "system").getPath());
        System.setProperty("idea.config.path", new File(home, "config").getPath());
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/auth/jwt", exchange -> {
            TOKEN_CHECKS.incrementAndGet();
            String token = exchange.getRequestHeaders().getFirst("jwtToken");
            // Only the fixed test token and JWT count as valid; any other header value, or none,
            // gets status false.
            boolean valid = "valid.jwt.token".equals(token) || JWT.equals(token);
            send(exchange, valid ? "{\"status\":true,\"userInfo\":{\"accessToken\":\"a\"}}" : "{\"status\":false}");
        });
        // The temporary-token exchange returns JWT only when the query contains tempToken=once1,
        // and an empty body otherwise.
        server.createContext("/auth/temptoken", exchange -> send(exchange,
            exchange.getRequestURI().getQuery().contains("tempToken=once1") ? JWT : ""));
        // The user's signed version is 2 and the latest version below is also 2, with the same
        // agreement type, country and branch, so the signed agreement is current.
        server.createContext("/terms/user", exchange -> send(exchange, "{\"errorCode\":0,\"signInfo\":[{\"agrType\":10109,"
            + "\"country\":\"cn\",\"branchId\":0,\"version\":2,\"agree\":true}]}"));
        server.createContext("/terms/version", exchange -> send(exchange, "{\"errorCode\":0,\"versionInfo\":"
            + "[{\"agrType\":10109,\"country\":\"cn\",\"branchId\":0,\"latestVersion\":2}]}"));
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        // the IDE's folders are fixed at their first use: a host made by an earlier test may have fixed them already
        caches = new File(PathManager.getSystemPath(), "caches");
        caches.mkdirs();
        // The cache's lastRequestTime is now, and its expireAge is 86,400,000 ms, which is 24
        // hours, so the entry is fresh for the whole run. The region services point at the
        // server's root, and the global "develop" service points at its "/docs" path.
        String cache = "{\"countryCode\":\"CN\",\"expireAge\":86400000,\"lastRequestTime\":" + System.currentTimeMillis()
            + ",\"services\":{\"com.huawei.devecostudio.region\":{\"spaceconsole\":\"" + address
            + "\",\"spaceintroduce\":\"" + address + "\",\"agreementservice\":\"" + address
            + "\"},\"com.huawei.devecostudio.global\":{\"develop\":\"" + address + "/docs\"}}}";
        Files.write(new File(caches, "grs.json").toPath(), cache.getBytes(StandardCharsets.UTF_8));
        host = new HostLauncher();
    }

    @AfterClass
    public static void tearDown() {
        new File(caches, "grs.json").delete();
        new File(PathManager.getOptionsPath(), "login.properties").delete();
        server.stop(0);
    }

    /**
     * Sends the JSON with status 200 and its exact byte length. Closing the body stream through
     * try-with-resources ends the exchange.
     */
    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void helpAddressJoinsTheLookedUpDomainAndThePath() {
        // The expected address joins the "develop" domain, which ends in "/docs", with the help
        // path looked up for the key "ide.help.url".
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/docs/consumer/en/doc/help/ide",
            HelpUrlPathServiceImpl.getInstance().getGrsUrlPath("ide.help.url"));
    }

    @Test
    public void tokenIsValidOnlyWhileTheAccountServiceAcceptsIt() {
        assertTrue(JwtCertifiedService.getInstance().authentication("valid.jwt.token"));
        assertFalse(JwtCertifiedService.getInstance().authentication("expired.jwt.token"));
    }

    @Test
    public void missingTokenIsNotSentToTheAccountService() {
        int before = TOKEN_CHECKS.get();
        // Both the null and the empty token return false, and the counter shows that neither call
        // reached the server.
        assertFalse(JwtCertifiedService.getInstance().authentication(null));
        assertFalse(JwtCertifiedService.getInstance().authentication(""));
        assertEquals(before, TOKEN_CHECKS.get());
    }

    @Test
    public void agreementSignedInTheLatestVersionNeedsNoDialog() {
        // Clearing the flag first shows that the agreement handling itself sets it once it finds
        // the latest version signed.
        LoginAccount.getInstance().setAgree(false);
        TmsUtils.getInstance(host.getProject()).handlePrivacyAgreement(host.getProject());
        assertTrue(LoginAccount.getInstance().isAgree());
    }

    @Test
    public void signInTradesTheBrowsersTemporaryTokenForTheAccount() throws Exception {
        ToolWindowManager windows = ToolWindowManager.getInstance(host.getProject());
        // Makes sure an "Event Log" tool window exists for the sign-in flow, registering one only
        // when none is present.
        if (windows.getToolWindow("Event Log") == null) {
            windows.registerToolWindow("Event Log", false, ToolWindowAnchor.BOTTOM);
        }
        PrintStream console = System.out;
        Pattern opened = Pattern.compile("Opening in browser: .*/auth/login\\?port=(\\d+)");
        // Wraps the console so that, when the sign-in prints the browser address, the loopback
        // port is read from the login URL. A new thread then plays the browser's redirect, so
        // println returns to the sign-in at once.
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String line) {
                super.println(line);
                Matcher matcher = opened.matcher(line);
                if (matcher.find()) {
                    new Thread(() -> redirectBrowser(Integer.parseInt(matcher.group(1)))).start();
                }
            }
        });
        try {
            HiAiLoginService.getInstance(host.getProject()).vmallLogin();
        } finally {
            // Restores the original console even when the sign-in throws.
            System.setOut(console);
        }
        assertTrue(HiAiLoginService.getLoginFlag());
        // The account name expected here is the user name carried in the JWT payload.
        assertEquals("alice", LoginAccount.getInstance().getHdxhdxwv());
        File stored = new File(PathManager.getOptionsPath(), "login.properties");
        // The stored login.properties in the options folder must contain the whole JWT.
        assertTrue(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8).contains(JWT));
    }

    /** The browser, once signed in at the account service, is sent to the plug-in's loopback port. */
    private static void redirectBrowser(int port) {
        try {
            HttpURLConnection connection =
                (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/?tempToken=once1").openConnection();
            // Redirects are not followed. Reading the response code is enough to send the request.
            connection.setInstanceFollowRedirects(false);
            connection.getResponseCode();
        } catch (IOException e) {
            // Runs on the helper thread, so any I/O failure is rethrown there as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}

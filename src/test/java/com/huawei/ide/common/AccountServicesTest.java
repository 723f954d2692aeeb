package com.huawei.ide.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.deveco.common.url.service.HelpUrlPathServiceImpl;
import com.huawei.ide.common.util.TmsUtils;
import com.huawei.ide.common.util.jwtcertified.JwtCertifiedService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import host.HostLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Help address, token check and privacy agreement through the service lookup cache of the IDE's system folder,
 * which names an account and terms service on this machine (a small server of the test).
 */
public class AccountServicesTest {
    private static final AtomicInteger TOKEN_CHECKS = new AtomicInteger();

    private static HttpServer server;

    private static HostLauncher host;

    @BeforeClass
    public static void setUp() throws Exception {
        File home = Files.createTempDirectory("account-test").toFile();
        System.setProperty("idea.system.path", new File(home, "system").getPath());
        System.setProperty("idea.config.path", new File(home, "config").getPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/auth/jwt", exchange -> {
            TOKEN_CHECKS.incrementAndGet();
            boolean valid = "valid.jwt.token".equals(exchange.getRequestHeaders().getFirst("jwtToken"));
            send(exchange, valid ? "{\"status\":true,\"userInfo\":{\"accessToken\":\"a\"}}" : "{\"status\":false}");
        });
        server.createContext("/terms/user", exchange -> send(exchange, "{\"errorCode\":0,\"signInfo\":[{\"agrType\":10109,"
            + "\"country\":\"cn\",\"branchId\":0,\"version\":2,\"agree\":true}]}"));
        server.createContext("/terms/version", exchange -> send(exchange, "{\"errorCode\":0,\"versionInfo\":"
            + "[{\"agrType\":10109,\"country\":\"cn\",\"branchId\":0,\"latestVersion\":2}]}"));
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        File caches = new File(home, "system/caches");
        caches.mkdirs();
        String cache = "{\"countryCode\":\"CN\",\"expireAge\":86400000,\"lastRequestTime\":" + System.currentTimeMillis()
            + ",\"services\":{\"com.huawei.devecostudio.region\":{\"spaceconsole\":\"" + address
            + "\",\"agreementservice\":\"" + address + "\"},\"com.huawei.devecostudio.global\":{\"develop\":\""
            + address + "/docs\"}}}";
        Files.write(new File(caches, "grs.json").toPath(), cache.getBytes(StandardCharsets.UTF_8));
        host = new HostLauncher();
    }

    @AfterClass
    public static void tearDown() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void helpAddressJoinsTheLookedUpDomainAndThePath() {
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
        assertFalse(JwtCertifiedService.getInstance().authentication(null));
        assertFalse(JwtCertifiedService.getInstance().authentication(""));
        assertEquals(before, TOKEN_CHECKS.get());
    }

    @Test
    public void agreementSignedInTheLatestVersionNeedsNoDialog() {
        LoginAccount.getInstance().setAgree(false);
        TmsUtils.getInstance(host.getProject()).handlePrivacyAgreement(host.getProject());
        assertTrue(LoginAccount.getInstance().isAgree());
    }
}

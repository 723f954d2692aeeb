/*
 * Drives CertificateManager with keytool-style option maps: one call makes an EC key in the store
 * file demo.p12, the store is read back and a second call writes a certificate request from that
 * key, and two more cases show how a missing store and a wrong store password are reported. The
 * logger factory is swapped for the whole class and restored afterwards, so error logging inside
 * the manager does not break the tests.
 */
package com.huawei.certificate.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.certificate.exception.CertificateException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.intellij.openapi.diagnostic.DefaultLogger;
import com.intellij.openapi.diagnostic.Logger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CertificateManagerTest {
    /**
     * The factory in place before the class ran, put back by restoreLogger.
     */
    private static Logger.Factory previous;

    /** As in the IDE, a logged error is reported, not thrown. */
    @BeforeClass
    public static void logErrorsQuietly() {
        previous = Logger.getFactory();
        // Every logger made while the class runs is a DefaultLogger whose error method does
        // nothing.
        Logger.setFactory(category -> new DefaultLogger(category) {
            @Override
            public void error(String message, Throwable t, String... details) {
            }
        });
    }

    @AfterClass
    public static void restoreLogger() {
        Logger.setFactory(previous);
    }

    @Test
    public void generatesKeyThenCertificateRequest() throws Exception {
        File dir = Files.createTempDirectory("keys").toFile();
        String store = new File(dir, "demo.p12").getPath();
        Map<String, String> key = new HashMap<>();
        key.put("-alias", "demo");
        key.put("-keyalg", "EC");
        key.put("-keysize", "256");
        key.put("-dname", "CN=Jane Doe,OU=Dev,O=Example,L=Town,ST=State,C=CN");
        key.put("-keypass", "Store1234");
        key.put("-validity", "1");
        key.put("-keystore", store);
        key.put("-storepass", "Store1234");
        // The key needs the alias, a 256-bit EC key, a distinguished name, a validity of one day
        // and the same password for key and store; the store file does not exist beforehand.
        assertTrue(CertificateManager.generateKeyOrCSR(key, CertificateManager.GENERATE_KEY));
        KeyStore keyStore = CertificateManager.getKeyStore(store, "Store1234".toCharArray());
        assertEquals(Collections.singletonList("demo"), CertificateManager.getAliasNameList(keyStore));

        // The request reuses the alias, passwords and store of the first step and adds the output
        // file, so it only works after the key exists.
        Map<String, String> csr = new HashMap<>();
        csr.put("-alias", "demo");
        csr.put("-keypass", "Store1234");
        csr.put("-keystore", store);
        csr.put("-storepass", "Store1234");
        csr.put("-file", new File(dir, "demo.csr").getPath());
        assertTrue(CertificateManager.generateKeyOrCSR(csr, CertificateManager.GENERATE_CSR));
        String text = new String(Files.readAllBytes(new File(dir, "demo.csr").toPath()), StandardCharsets.US_ASCII);
        // The request file is PEM text, so it is read as ASCII and must start with the request
        // header.
        assertTrue(text.startsWith("-----BEGIN NEW CERTIFICATE REQUEST-----"));
    }

    @Test
    public void keytoolFailureIsReported() throws Exception {
        Map<String, String> csr = new HashMap<>();
        csr.put("-alias", "none");
        csr.put("-keypass", "Store1234");
        // A fresh temporary directory means the store file cannot exist, and the call must report
        // this by returning false rather than throwing.
        csr.put("-keystore", new File(Files.createTempDirectory("keys").toFile(), "missing.p12").getPath());
        csr.put("-storepass", "Store1234");
        csr.put("-file", "unused.csr");
        assertTrue(!CertificateManager.generateKeyOrCSR(csr, CertificateManager.GENERATE_CSR));
    }

    @Test(expected = CertificateException.class)
    public void wrongStorePasswordIsACertificateException() throws Exception {
        File dir = Files.createTempDirectory("keys").toFile();
        KeyStore keyStore = KeyStore.getInstance("pkcs12");
        // load(null, null) creates an empty store, which must happen before store can write it.
        keyStore.load(null, null);
        File file = new File(dir, "empty.p12");
        try (java.io.OutputStream out = Files.newOutputStream(file.toPath())) {
            keyStore.store(out, "Right1234".toCharArray());
        }
        // Opening the file with a password other than the one it was stored with must surface as
        // the project's CertificateException.
        CertificateManager.getKeyStore(file.getPath(), "Wrong1234".toCharArray());
    }
}

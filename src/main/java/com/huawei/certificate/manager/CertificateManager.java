/*
 * Runs the JDK keytool to create a PKCS12 key pair or a certificate signing request, and reads
 * keystore files to list their aliases. The keytool path is resolved once when the class loads,
 * from the IDE's embedded JDK, then the IDE's configured JDK, then JAVA_HOME. If that lookup
 * yields an empty path, keytool commands are refused. A keystore loaded by getKeyStore can be
 * passed to getAliasNameList.
 */
package com.huawei.certificate.manager;

import com.huawei.certificate.common.CertificateBundle;
import com.huawei.certificate.exception.CertificateException;
import com.huawei.tools.idea.gradle.structure.editors.IdeSdksConfigurable;
import com.huawei.tools.idea.sdk.IdeAndroidSdkAndJdk;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class CertificateManager {
    public static final String GENERATE_KEY = "generateKey";
    public static final String GENERATE_CSR = "generateCSR";
    private static final Logger LOGGER = Logger.getInstance(CertificateManager.class);
    private static final int DAYS = 365;
    private static final String STORE_TYPE = "pkcs12";
    /**
     * Computed once at class load; an empty string means no JDK location was found.
     */
    private static String keyToolPath = getKeyToolPath();


    /**
     * The command map holds keytool flags such as "-alias" as keys. Any commandOptions other than
     * GENERATE_KEY builds a CSR command. Returns false without starting a process when the keytool
     * path is empty or the map is empty.
     */
    public static boolean generateKeyOrCSR(Map<String, String> command, String commandOptions)
            throws IOException, InterruptedException {
        if (StringUtils.isEmpty(keyToolPath)) {
            return false;
        }
        if (command.size() == 0) {
            return false;
        }
        ProcessBuilder processBuilder = null;
        if (commandOptions.equals(GENERATE_KEY)) {
            // Validity is read in years and multiplied by DAYS, so "2" becomes 730; a non-numeric
            // value throws NumberFormatException.
            processBuilder = new ProcessBuilder(keyToolPath, "-genkeypair", "-alias", command.get("-alias"), "-keyalg", command.get("-keyalg"),
                    "-keysize", command.get("-keysize"), "-dname", command.get("-dname"), "-keypass", command.get("-keypass"),
                    "-validity", String.valueOf(Integer.parseInt(command.get("-validity")) * DAYS), "-keystore", command.get("-keystore"), "-storepass",
                    command.get("-storepass"), "-storetype", STORE_TYPE);
        } else {
            processBuilder = new ProcessBuilder(keyToolPath, "-certreq", "-alias", command.get("-alias"), "-keypass", command.get("-keypass"),
                    "-keystore", command.get("-keystore"), "-storepass", command.get("-storepass"), "-storetype", STORE_TYPE, "-file", command.get("-file"));
        }
        // Merges stderr into stdout so the single read loop below consumes both streams.
        processBuilder.redirectErrorStream(true);
        Process process = processBuilder.start();
        // drain the tool's output so it cannot block on a full pipe
        try (InputStream processOutput = process.getInputStream();
             InputStreamReader outputReader = new InputStreamReader(processOutput, StandardCharsets.UTF_8);
             BufferedReader bufferedReader = new BufferedReader(outputReader)) {
            String line = bufferedReader.readLine();
            while (line != null) {
                line = bufferedReader.readLine();
            }
        }
        // Waits only after the output has been read to its end; an exit code of 0 is taken as
        // success.
        int exitValue = process.waitFor();
        return exitValue == 0;
    }

    private static String getKeyTool() {
        return isWindows() ? "keytool.exe" : "keytool";
    }

    private static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    /**
     * Tries the embedded JDK first and the IDE's configured JDK second. JAVA_HOME is consulted
     * only when both give an empty path.
     */
    private static String getKeyToolPath() {
        String jdkPath = null;
        File jdkFile = null;
        try {
            jdkFile = IdeSdksConfigurable.getEmbeddedJdkPath();
            if (jdkFile != null) {
                jdkPath = jdkFile.getCanonicalPath();
            } else {
                jdkFile = IdeAndroidSdkAndJdk.getInstance().getJdkPath();
                jdkPath = (jdkFile == null) ? "" : jdkFile.getCanonicalPath();
            }
            if (StringUtils.isEmpty(jdkPath)) {
                jdkPath = System.getenv("JAVA_HOME");
                if (StringUtils.isEmpty(jdkPath)) {
                    return "";
                }
            }
        } catch (IOException e) {
            LOGGER.error(e);
        }
        // For a JDK at /opt/jdk on a non-Windows system this yields /opt/jdk/bin/keytool.
        String keyToolLocation = jdkPath + File.separator + "bin" + File.separator + getKeyTool();
        return keyToolLocation;
    }

    /**
     * Returns null rather than throwing when the path or password is empty. Load failures,
     * including a wrong password, are logged and rethrown as CertificateException with bundled
     * messages. The platform default keystore type is used here, not STORE_TYPE.
     */
    public static KeyStore getKeyStore(String keyStorePath,char[] password) throws CertificateException {
        if (StringUtil.isEmpty(keyStorePath) || password==null || password.length==0){
            return null;
        }
        try(InputStream keyStoreStream = new FileInputStream(new File(keyStorePath))){
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(keyStoreStream,password);
            return keyStore;
        }catch (NoSuchAlgorithmException | KeyStoreException | IOException | java.security.cert.CertificateException e){
            LOGGER.error(e);
            throw new CertificateException(CertificateBundle.message("certificate.check.keyStorePassword"),
                    CertificateBundle.message("certificate.check.error"));
        }
    }

    /**
     * A null keystore gives an empty immutable list; otherwise the aliases are collected in the
     * keystore's enumeration order.
     */
    public static List<String> getAliasNameList(KeyStore keyStore) throws KeyStoreException {
        if (keyStore == null) {
            return Collections.emptyList();
        }
        Enumeration<String> enumeration = keyStore.aliases();
        List<String> aliasList = new ArrayList<>();
        while (enumeration.hasMoreElements()) {
            String alias = enumeration.nextElement();
            aliasList.add(alias);
        }
        return aliasList;
    }

}

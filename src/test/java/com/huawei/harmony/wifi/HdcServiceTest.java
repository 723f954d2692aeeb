/*
 * Before the tests, a temporary SDK folder gets toolchains/hdc, a shell script that appends its
 * arguments to the file called and echoes "connected to" with its second argument. The SDK path is
 * stored in PropertiesComponent under huawei.sdk.location, where HdcService finds it. The connect
 * test compares HdcService's returned lines and the recorded argument lines; the shell-character
 * test expects empty lists. The banner test runs the hdc under stubs directly, without HdcService.
 */
package com.huawei.harmony.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.PropertiesComponentImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * The hdc command lines: run in the SDK's toolchains folder, and refused when an argument holds another character;
 * the SDK's hdc prints its own output alone.
 */
public class HdcServiceTest {
    private static final Disposable DISPOSABLE = Disposer.newDisposable();
    private static File called;

    @BeforeClass
    public static void sdkWithRecordingHdc() throws Exception {
        File sdk = Files.createTempDirectory("sdk").toFile();
        File toolchains = new File(sdk, "toolchains");
        assertTrue(toolchains.mkdirs());
        called = new File(sdk, "called");
        File hdc = new File(toolchains, "hdc");
        // For the call "tconn ADDRESS:5555" the script records the whole line and echoes $2,
        // giving "connected to ADDRESS:5555" as the connect call's output.
        Files.write(hdc.toPath(), ("#!/bin/sh\necho \"$@\" >> " + called.getPath() + "\necho \"connected to $2\"\n")
            .getBytes(StandardCharsets.UTF_8));
        assertTrue(hdc.setExecutable(true));
        System.setProperty("host.properties", new File(sdk, "ide.properties").getPath());
        // Registering PropertiesComponentImpl in a CoreApplicationEnvironment lets
        // PropertiesComponent.getInstance work in a plain JUnit run; DISPOSABLE releases it after
        // the class.
        new CoreApplicationEnvironment(DISPOSABLE).registerApplicationService(PropertiesComponent.class,
            new PropertiesComponentImpl());
        PropertiesComponent.getInstance().setValue("huawei.sdk.location", sdk.getPath());
    }

    @AfterClass
    public static void dispose() {
        Disposer.dispose(DISPOSABLE);
    }

    @Test
    public void connectAndDisconnectRunHdcTconnOnPort5555() throws Exception {
        assertEquals(Collections.singletonList("connected to 192.168.3.7:5555"),
            HdcService.zdbConnectDeviceService("192.168.3.7"));
        HdcService.zdbDisconnectDeviceService("192.168.3.7");
        // One line per call, in call order: the connect, then the disconnect with -remove
        // appended.
        assertEquals(Arrays.asList("tconn 192.168.3.7:5555", "tconn 192.168.3.7:5555 -remove"),
            Files.readAllLines(called.toPath()));
    }

    @Test
    public void theSdksHdcPrintsNoBannerOfTheJvmAheadOfItsOutput() throws Exception {
        ProcessBuilder hdc = new ProcessBuilder(new File("stubs/sdk/toolchains/hdc").getAbsolutePath(), "version");
        // With JAVA_TOOL_OPTIONS set, a JVM prints a "Picked up JAVA_TOOL_OPTIONS" line on stderr;
        // merged into stdout, it would come before the version line unless the hdc keeps it out.
        hdc.environment().put("JAVA_TOOL_OPTIONS", "-Dhost.project=.");
        Process process = hdc.redirectErrorStream(true).start(); // as ProcessWaitForUtil runs it
        String first = new java.io.BufferedReader(new java.io.InputStreamReader(process.getInputStream(),
            StandardCharsets.UTF_8)).readLine();
        assertTrue(first, first.startsWith("Android Debug Bridge version"));
    }

    @Test
    public void anArgumentWithAShellCharacterRunsNothing() throws Exception {
        // Both calls return an empty list, not null, when an argument holds ";" or "$(".
        assertEquals(Collections.emptyList(), HdcService.zdbConnectDeviceService("1.2.3.4;touch x"));
        assertEquals(Collections.emptyList(), HdcService.zdbPortPatchService("serial$(id)"));
    }
}

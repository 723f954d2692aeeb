/*
 * Tests ZidaneGradleBuildFile reading and writing build.gradle keys through a HostLauncher
 * project: SDK versions, the hap plugin version, signing configs as NamedObjects, a signing config
 * in a later ohos block, and a missing key. Each read() builds a new instance from a refreshed
 * virtual file, so a value read after a write comes from disk, and text() returns the raw file for
 * line checks.
 */
package com.huawei.tools.idea.gradle.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.tools.idea.gradle.parser.ZidaneGradleBuildFile.NamedObject;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.LocalFileSystem;

import host.HostLauncher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ZidaneGradleBuildFileTest {
    /**
     * Holds compileSdkVersion 5 in ohos, compatibleSdkVersion 4 in defaultConfig, and the hap
     * classpath whose version the HARMONY_HAP_PLUGIN key reads.
     */
    private static final String BUILD_GRADLE = "apply plugin: 'com.huawei.ohos.hap'\n\n"
        + "ohos {\n    compileSdkVersion 5\n    defaultConfig {\n        compatibleSdkVersion 4\n    }\n}\n\n"
        + "buildscript {\n    dependencies {\n        classpath 'com.huawei.ohos:hap:2.4.4.2'\n    }\n}\n";

    private final Disposable rootArea = Disposer.newDisposable();
    private HostLauncher host;
    private File file;

    @Before
    public void setUp() throws Exception {
        // Gives a new root extension area before the host starts, so each test gets its own
        // extensions.
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
        file = new File(Files.createTempDirectory("module").toFile(), "build.gradle");
        Files.write(file.toPath(), BUILD_GRADLE.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        host.dispose();
        // The root area is disposed after the host, the reverse of the setup order.
        Disposer.dispose(rootArea);
    }

    private ZidaneGradleBuildFile read() {
        // The refresh lets the file system see text written through java.io in setUp or in a test.
        return new ZidaneGradleBuildFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file), host.getProject());
    }

    private String text() throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void readsAndWritesTheSdkVersions() throws Exception {
        ZidaneGradleBuildFile buildFile = read();
        // Versions come back as Integer values and the plugin version as a String.
        assertEquals(5, buildFile.getZKeyValue(ZBuildFileKey.COMPILE_SDK_VERSION));
        assertEquals(4, buildFile.getZKeyValue(ZBuildFileKey.COMPATIBLE_SDK_VERSION));
        assertEquals("2.4.4.2", buildFile.getZKeyValue(ZBuildFileKey.HARMONY_HAP_PLUGIN));
        // "6" is written in place of 5 while the line keeps its four-space indent, and a new read
        // returns 6.
        buildFile.setZKeyValue(ZBuildFileKey.COMPILE_SDK_VERSION, "6");
        assertTrue(text().contains("    compileSdkVersion 6\n"));
        assertEquals(6, read().getZKeyValue(ZBuildFileKey.COMPILE_SDK_VERSION));
        // Writes through a new instance and checks that only the version part of the classpath
        // changed.
        read().setZKeyValue(ZBuildFileKey.HARMONY_HAP_PLUGIN, "2.5.0");
        assertTrue(text().contains("classpath 'com.huawei.ohos:hap:2.5.0'"));
    }

    @Test
    public void writesASigningConfigThatReadsBack() {
        // With no signing configs the value is an empty list, whereas a missing version key reads
        // as null.
        assertEquals(Collections.emptyList(), read().getZKeyValue(ZBuildFileKey.SIGNING_CONFIGS));
        NamedObject release = new NamedObject("release");
        release.setValue(ZBuildFileKey.STORE_FILE, new File("/keys/demo.p12"));
        release.setValue(ZBuildFileKey.STORE_PASSWORD, "00ff");
        release.setValue(ZBuildFileKey.KEY_ALIAS, "demo");
        release.setValue(ZBuildFileKey.SIGN_ALG, "SHA256withECDSA");
        // The filter returns true for every key and object pair.
        read().setZKeyValue(ZBuildFileKey.SIGNING_CONFIGS, Collections.singletonList(release), (key, object) -> true);

        // The result is a list of blocks, each a list of NamedObjects; the single write gives one
        // block.
        List<?> blocks = (List<?>) read().getZKeyValue(ZBuildFileKey.SIGNING_CONFIGS);
        assertEquals(1, blocks.size());
        NamedObject read = (NamedObject) ((List<?>) blocks.get(0)).get(0);
        assertEquals("release", read.getName());
        assertEquals(new File("/keys/demo.p12"), read.getValue(ZBuildFileKey.STORE_FILE));
        assertEquals("00ff", read.getValue(ZBuildFileKey.STORE_PASSWORD));
        assertEquals("demo", read.getValue(ZBuildFileKey.KEY_ALIAS));
        // PROFILE was never set, so it reads as null.
        assertNull(read.getValue(ZBuildFileKey.PROFILE));
    }

    @Test
    public void readsTheSigningConfigOfALaterOhosBlock() throws Exception {
        // Two ohos blocks, with signingConfigs only in the second, which is still found.
        Files.write(file.toPath(), ("ohos {\n    compileSdkVersion 5\n}\n\nohos {\n    signingConfigs {\n"
            + "        release {\n            keyAlias 'demo'\n        }\n    }\n}\n").getBytes(StandardCharsets.UTF_8));
        List<?> blocks = (List<?>) read().getZKeyValue(ZBuildFileKey.SIGNING_CONFIGS);
        assertEquals(1, blocks.size());
        assertEquals("demo", ((NamedObject) ((List<?>) blocks.get(0)).get(0)).getValue(ZBuildFileKey.KEY_ALIAS));
    }

    @Test
    public void writingAMissingKeyCreatesItsBlocks() throws Exception {
        // Only the apply line is left, so no ohos or defaultConfig block exists.
        Files.write(file.toPath(), "apply plugin: 'com.huawei.ohos.hap'\n".getBytes(StandardCharsets.UTF_8));
        assertNull(read().getZKeyValue(ZBuildFileKey.COMPATIBLE_SDK_VERSION));
        // Setting the key creates the blocks it needs; the value then reads back as 5 and its line
        // is in the file.
        read().setZKeyValue(ZBuildFileKey.COMPATIBLE_SDK_VERSION, "5");
        assertEquals(5, read().getZKeyValue(ZBuildFileKey.COMPATIBLE_SDK_VERSION));
        assertTrue(text().contains("compatibleSdkVersion 5"));
    }
}

/*
 * Tests that LocalProperties resolves the relative entry hwsdk.dir=sdk against the project folder,
 * giving the folder's sdk subfolder.
 */
package com.huawei.tools.idea.gradle.parser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class LocalPropertiesTest {
    @Test
    public void aRelativeSdkFolderIsResolvedAgainstTheProject() throws Exception {
        // The canonical path is used because File.equals compares path strings, so the expected
        // File must have the same form as the resolved one.
        File dir = Files.createTempDirectory("local-properties").toFile().getCanonicalFile();
        new File(dir, "sdk").mkdir();
        Files.write(new File(dir, "local.properties").toPath(), "hwsdk.dir=sdk\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(new File(dir, "sdk"), new LocalProperties(dir).getSdkProperties());
    }
}

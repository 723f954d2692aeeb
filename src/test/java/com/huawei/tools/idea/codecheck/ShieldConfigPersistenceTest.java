/*
 * Tests that merge keys set in ShieldConfig survive a restart. blockedAfterRestart opens a
 * HostLauncher on the given folder through the host.project property, optionally sets the keys,
 * returns the stored keys, disposes the host and restores the property. The test does this twice:
 * the first call writes "k1,k2", and the second reads the keys back from .idea/shield_config.xml.
 */
package com.huawei.tools.idea.codecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.tools.idea.codecheck.components.ShieldConfig;
import host.HostLauncher;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The blocked false positives (ShieldConfig) outlive a restart of the IDE: kept in the project's .idea/shield_config.xml.
 */
public class ShieldConfigPersistenceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String blockedAfterRestart(File project, String block) throws Exception {
        String old = System.getProperty("host.project");
        // HostLauncher takes its project folder from this property, so it is set before the
        // launcher is built.
        System.setProperty("host.project", project.getPath());
        try {
            HostLauncher host = new HostLauncher();
            try {
                ShieldConfig config = ShieldConfig.getInstance(host.getProject());
                // A null block only reads the stored keys.
                if (block != null) {
                    config.setMergeKeys(block);
                }
                return config.getMergeKeys();
            } finally {
                // The host is disposed even when the lookup fails, and the XML is checked only
                // after this first host is gone.
                host.dispose();
            }
        } finally {
            // Restores the earlier value, or clears the property if it had none, so other tests in
            // the same JVM see it unchanged.
            if (old == null) {
                System.clearProperty("host.project");
            } else {
                System.setProperty("host.project", old);
            }
        }
    }

    @Test
    public void blockedKeysAreKeptInShieldConfigXml() throws Exception {
        File project = tmp.newFolder("project");
        blockedAfterRestart(project, "k1,k2");
        String xml = new String(Files.readAllBytes(new File(project, ".idea/shield_config.xml").toPath()), StandardCharsets.UTF_8);
        assertTrue(xml, xml.contains("<component name=\"ShieldConfig\">"));
        // A second host on the same folder reads "k1,k2" back.
        assertEquals("k1,k2", blockedAfterRestart(project, null));
    }
}

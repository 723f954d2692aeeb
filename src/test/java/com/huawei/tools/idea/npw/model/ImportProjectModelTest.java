/*
 * Tests importing a project made of one entry/src/main/config.json. ImportProjectModel.create
 * reads the folder, and writeBuildFiles(false) must report success. It must also write
 * settings.gradle including ':entry' and entry/build.gradle, create no .gitignore, and leave
 * config.json byte for byte unchanged. A single HostLauncher serves the class, started before the
 * tests and disposed after them.
 */
package com.huawei.tools.idea.npw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.intellij.openapi.vfs.LocalFileSystem;

import host.HostLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Importing an older project whose files were moved into entry: the build files are written around the
 * kept config.json.
 */
public class ImportProjectModelTest {
    private static HostLauncher host;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startHost() throws Exception {
        host = new HostLauncher();
    }

    @AfterClass
    public static void stopHost() {
        host.dispose();
    }

    @Test
    public void writesBuildFilesAndKeepsConfigJson() throws Exception {
        File root = folder.newFolder("OldApp");
        File config = new File(root, "entry/src/main/config.json");
        Files.createDirectories(config.getParentFile().toPath());
        // A minimal config: package old.app, one device type and no abilities.
        String text = "{\"app\":{},\"module\":{\"package\":\"old.app\",\"deviceType\":[\"tv\"],\"abilities\":[]}}";
        Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));

        // The refresh lets the file system see the folder that was created through java.io.
        ImportProjectModel model = ImportProjectModel.create(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(root));
        assertTrue(model.writeBuildFiles(false));

        assertTrue(new String(Files.readAllBytes(new File(root, "settings.gradle").toPath()), StandardCharsets.UTF_8)
            .contains("include ':entry'"));
        assertTrue(new File(root, "entry/build.gradle").isFile());
        assertFalse(new File(root, ".gitignore").exists());
        // The config text must equal the original string exactly.
        assertEquals(text, new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
    }
}

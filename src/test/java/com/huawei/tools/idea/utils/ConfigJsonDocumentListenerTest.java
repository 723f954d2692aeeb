/*
 * Checks the listener through real edits. Each test writes a fresh config.json into its own temp
 * directory, lets ConfigJsonManager read it, then runs the host's edit command at an offset. It
 * then compares the file on disk and the device types ConfigJsonManager reports. The host and the
 * listener are set up once for the class; the listener is registered under rootArea, so disposing
 * rootArea after the host removes it.
 */
package com.huawei.tools.idea.utils;

import static org.junit.Assert.assertEquals;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Disposer;

import host.HostCommand;
import host.HostLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The config.json listener, registered with the editor factory's event multicaster as ReplaceComponent does: an edit of
 * a module's config.json in the host's editor is saved, and a valid one refreshes what ConfigJsonManager knows of it.
 */
public class ConfigJsonDocumentListenerTest {
    /**
     * Parent disposable for both the root extension area and the listener registration; it is
     * disposed last in dispose().
     */
    private static final Disposable rootArea = Disposer.newDisposable();
    /**
     * Baseline text that every edit starts from; its only device type is phone.
     */
    private static final String CONFIG = "{\"module\":{\"deviceType\":[\"phone\"]}}";
    private static HostLauncher host;

    @BeforeClass
    public static void boot() throws Exception {
        // The root area is reset under rootArea before the host is created.
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
        // The listener is added after the host is created, so EditorFactory is looked up in the
        // running host.
        EditorFactory.getInstance().getEventMulticaster().addDocumentListener(new ConfigJsonDocumentListener(), rootArea);
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
    }

    /** A module's config.json whose device types ConfigJsonManager has read, after the text is typed at the end of the list. */
    private static File edited(String text) throws Exception {
        // The offset is that of the first ], so the text lands inside the array right after
        // "phone".
        return edited(CONFIG.indexOf("]"), text);
    }

    private static File edited(int offset, String text) throws Exception {
        // Each call makes a new directory, so no two tests write the same config.json.
        File file = new File(Files.createTempDirectory("entry").toFile().getCanonicalFile(), "config.json");
        Files.write(file.toPath(), CONFIG.getBytes(StandardCharsets.UTF_8));
        // Reading before the edit leaves ConfigJsonManager holding phone, so a later phone result
        // shows it was not refreshed.
        assertEquals("phone", ConfigJsonManager.INSTANCE.getDeviceType(file));
        // The edit command is loaded by name and cast to HostCommand; its printed output goes to a
        // stream that is thrown away.
        HostCommand edit = (HostCommand) Class.forName("host.EditCommand").getDeclaredConstructor().newInstance();
        edit.run(host, new String[] {file.getPath(), String.valueOf(offset), text},
            new PrintStream(new ByteArrayOutputStream()));
        return file;
    }

    @Test
    public void savesTheEditAndRefreshesTheDeviceTypes() throws Exception {
        File file = edited(",\"tv\"");
        assertEquals("{\"module\":{\"deviceType\":[\"phone\",\"tv\"]}}", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The saved text now lists two types, and ConfigJsonManager reports them joined by a
        // comma.
        assertEquals("phone,tv", ConfigJsonManager.INSTANCE.getDeviceType(file));
    }

    @Test
    public void savesButDoesNotReadAnInvalidEdit() throws Exception {
        File file = edited(",\"tv");
        // The unterminated string makes the saved JSON invalid: the file holds the edit as typed,
        // but ConfigJsonManager still answers phone.
        assertEquals("{\"module\":{\"deviceType\":[\"phone\",\"tv]}}", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("phone", ConfigJsonManager.INSTANCE.getDeviceType(file));
    }

    @Test
    public void readsAnEditThatLeavesNoModuleSection() throws Exception {
        // Inserting x before the m of module renames the key to xmodule. The JSON stays valid but
        // has no module section, so the device types read as empty.
        File file = edited(CONFIG.indexOf("module"), "x");
        assertEquals("", ConfigJsonManager.INSTANCE.getDeviceType(file));
    }
}

/*
 * Builds small .app zip files on disk and opens them through HarmonyArchives. The tests check the
 * tree the file parser builds, the pack.info lookup and the device types read from it. They also
 * check that closing the content releases the archive, so the same path opens again. Two tests
 * parse PACK_INFO with Gson straight into PackInfo to check the hap-to-device map and its
 * defaults. One test builds a tree and a table to check when the scroll panel shows its bar.
 */
package com.huawei.editor.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.huawei.editor.archive.ArchiveContent;
import com.huawei.editor.archive.ArchiveEntry;
import com.huawei.editor.archive.ArchiveNode;
import com.huawei.editor.archive.HarmonyArchives;
import com.huawei.editor.ui.ColumnTreeScrollPanel;
import com.huawei.editor.ui.UICommonUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.Test;

public class HarmonyAppViewerTest {
    /**
     * Two packages: entry with two device types, and watch with one and no module-type; the map
     * keys expected below are these names plus .hap.
     */
    private static final String PACK_INFO = "{\"packages\":["
        + "{\"name\":\"entry\",\"module-type\":\"entry\",\"device-type\":[\"phone\",\"tv\"]},"
        + "{\"name\":\"watch\",\"device-type\":[\"liteWearable\"]}]}";

    @Test
    public void opensAppAndReadsDeviceTypesFromPackInfo() throws Exception {
        Path app = Files.createTempFile("demo", ".app");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(app))) {
            put(zip, "pack.info", PACK_INFO);
            put(zip, "entry.hap", "hap");
            put(zip, "watch.hap", "hap");
        }
        ArchiveContent content = HarmonyArchives.open(app);
        try {
            HarmonyFileParser parser = new HarmonyFileParser(content);
            ArchiveNode root = parser.constructTreeStructure().get();
            TreeSet<String> names = new TreeSet<>();
            // Only the file names of the root's children are collected; the TreeSet makes the
            // comparison independent of order.
            for (ArchiveNode child : root.getChildren()) {
                names.add(child.getArchiveData().getPath().getFileName().toString());
            }
            assertEquals(new TreeSet<>(Arrays.asList("entry.hap", "pack.info", "watch.hap")), names);
            ArchiveEntry packInfo = HarmonyArchives.getPackInfoFromAppArchive(root);
            assertNotNull(packInfo);
            // The text between the first [ and ] is split on comma and space and must hold the
            // device types of both packages together: phone, tv and liteWearable.
            String text = parser.getApplicationInfo(packInfo).get().getAapInfoText();
            assertEquals(new TreeSet<>(Arrays.asList("liteWearable", "phone", "tv")),
                new TreeSet<>(Arrays.asList(text.substring(text.indexOf('[') + 1, text.indexOf(']')).split(", "))));
        } finally {
            // The archive is closed before the temporary file is deleted.
            content.getArchive().close();
            Files.deleteIfExists(app);
        }
    }

    @Test
    public void closingTheContentClosesTheArchiveSoTheFileOpensAgain() throws Exception {
        Path app = Files.createTempFile("again", ".app");
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(app))) {
            put(zip, "pack.info", PACK_INFO);
        }
        // Opens and closes once first; the second open must then succeed and find pack.info under
        // its content root.
        HarmonyArchives.open(app).close();
        ArchiveContent content = HarmonyArchives.open(app);
        try {
            assertTrue(Files.exists(content.getArchive().getContentRoot().resolve("pack.info")));
        } finally {
            content.close();
            Files.deleteIfExists(app);
        }
    }

    @Test
    public void scrollPanelShowsItsScrollBarWhenTheTreeIsWiderThanItsColumn() {
        JTree tree = new JTree();
        // A preferred tree width of 500 against a first column of 100, so the tree is wider than
        // its column.
        tree.putClientProperty(UICommonUtils.PREFERRED_TREE_WIDTH_KEY, 500);
        JTable table = new JTable(0, 2);
        table.getColumnModel().getColumn(0).setWidth(100);
        ColumnTreeScrollPanel panel = new ColumnTreeScrollPanel(tree, table);
        // After this call the panel must be visible and hold exactly one JScrollBar that shares
        // the panel's model.
        panel.updateScrollBar();
        assertTrue(panel.isVisible());
        assertEquals(1, panel.getComponentCount());
        assertSame(panel.getModel(), ((JScrollBar) panel.getComponent(0)).getModel());
    }

    @Test
    public void packInfoMapsEachHapFileToItsDeviceTypes() {
        PackInfo packInfo = new Gson().fromJson(PACK_INFO, PackInfo.class);
        Map<String, List<String>> map = packInfo.getSupportDevicesMap();
        // Each list keeps the order of device-type in the JSON, so entry gives phone then tv.
        assertEquals(Arrays.asList("phone", "tv"), map.get("entry.hap"));
        assertEquals(Collections.singletonList("liteWearable"), map.get("watch.hap"));
        assertEquals(2, map.size());
    }

    @Test
    public void packageWithoutNameOrDeviceTypeKeepsTheDefaults() {
        // A package with neither name nor device type is keyed unknown.hap with an empty list, and
        // getSupportDevices is empty too.
        PackInfo packInfo = new Gson().fromJson("{\"packages\":[{\"module-type\":\"feature\"}]}", PackInfo.class);
        assertEquals(Collections.emptyList(), packInfo.getSupportDevicesMap().get("unknown.hap"));
        assertEquals(Collections.emptyList(), packInfo.getSupportDevices());
    }

    /**
     * Writes one UTF-8 text entry and ends it with closeEntry before the next entry starts.
     */
    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        OutputStream out = zip;
        out.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}

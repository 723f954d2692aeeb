/*
 * Fills the supported-devices column by drawing one icon for each device type that the package's
 * pack.info lists for a .hap entry. customizeCellRenderer records the entry and may read pack.info
 * from the entry's directory, parse it with Gson, and cache the resulting device map. doPaint then
 * looks up the entry's file name in that map and draws its icons 25 px apart. Once loaded, the map
 * is shared by all later cells and is reloaded only when a pack.info entry is rendered.
 */
package com.huawei.editor.ui;

import com.google.gson.Gson;
import com.huawei.common.DeviceTypeEnum;
import com.huawei.editor.archive.ArchiveEntry;
import com.huawei.editor.archive.ArchiveNode;
import com.huawei.editor.viewer.PackInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.awt.Graphics2D;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

/**
 * 支持设备列渲染器
 *
 */
public class SupportDevicesRenderer extends ColoredTreeCellRenderer {
    private static final long serialVersionUID = -445915990795109624L;
    /**
     * Maps a .hap file name to its device type names. It is null until a pack.info has been read,
     * then reused for every row this renderer draws.
     */
    private Map<String, List<String>> deviceTypeListMap;
    /**
     * Entry of the cell being rendered; doPaint reads it.
     */
    private ArchiveEntry entry;

    /**
     * 重写customizeCellRenderer方法
     *
     * @param tree     tree
     * @param value    value
     * @param selected selected
     * @param expanded expanded
     * @param leaf     leaf
     * @param row      row
     * @param hasFocus hasFocus
     */
    @Override
    public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                      int row, boolean hasFocus) {
        if (!(value instanceof ArchiveNode)) {
            return;
        }

        // 取出树节点对应的条目
        this.entry = ((ArchiveNode) value).getArchiveData();

        loadDeviceTypes(entry);

        // An empty fragment gives the cell no text, so only the icons drawn in doPaint appear.
        append("", SimpleTextAttributes.GRAY_ATTRIBUTES);
    }

    private void loadDeviceTypes(ArchiveEntry entry) {
        Path path = entry.getPath();
        Path fileName = path.getFileName();
        String name = fileName == null ? "" : fileName.toString();
        Path infoPath = path;
        // A .hap entry looks for a sibling pack.info only while no map is cached, so after the
        // first load, later .hap rows do not read the file again.
        if (name.endsWith(".hap") && deviceTypeListMap == null) {
            infoPath = path.resolveSibling("pack.info");
        }
        // infoPath != path compares references and is true only when the sibling path was resolved
        // above. A pack.info entry itself is always read, which reloads the map; for any other
        // entry, nothing is read.
        if (name.equals("pack.info") || (infoPath != path && Files.exists(infoPath))) {
            try {
                String infoValue = new String(Files.readAllBytes(infoPath), StandardCharsets.UTF_8);
                PackInfo packInfo = new Gson().fromJson(infoValue, PackInfo.class);
                deviceTypeListMap = packInfo.getSupportDevicesMap();
            } catch (IOException e) {
                // A read failure is logged and leaves any earlier map in place.
                Logger.getInstance(SupportDevicesRenderer.class).warn("Warn read the pack.info" + "from app failed: " + e.toString());
            }
        }
    }

    /**
     * 重写绘制图标的方法，用于多个绘制图标
     *
     * @param g graphics
     */
    @Override
    protected void doPaint(Graphics2D g) {
        if (entry == null) {
            return;
        }
        Path path = entry.getPath();
        Path fileName = path.getFileName();
        String name = fileName == null ? "" : fileName.toString();
        // Only .hap entries whose file name is a key in the map get icons; for example, entry.hap
        // is drawn only if pack.info lists entry.hap.
        if (!name.endsWith(".hap") || deviceTypeListMap == null || !deviceTypeListMap.containsKey(name)) {
            return;
        }

        List<String> supportDevicesList = deviceTypeListMap.get(name);
        if (supportDevicesList == null) {
            return;
        }

        for (int i = 0; i < supportDevicesList.size(); i++) {
            // Each icon starts 25 px further right than the last, so the third device's icon
            // starts at x 50.
            doPaintIcon(g, DeviceTypeEnum.getIconValue(supportDevicesList.get(i)), i * 25);
        }
    }

}

/*
 * Renders the name column of the archive tree. For each ArchiveNode, it chooses an icon from the
 * entry's path and shows the path's last segment without its trailing slash, highlighting the part
 * that matches the speed-search prefix. Any other value is shown through toString. Icons are
 * chosen by testing for a directory first, then a few fixed names and extensions, and finally the
 * IDE file-type registry.
 */
package com.huawei.editor.ui;

import com.huawei.common.icon.HarmonyIcons;
import com.huawei.editor.archive.ArchiveEntry;
import com.huawei.editor.archive.ArchiveNode;
import com.intellij.icons.AllIcons;
import com.intellij.ide.ui.search.SearchUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TreeSpeedSearch;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

/**
 * NAME列渲染器，显示图片和名称
 *
 */
public class NameRenderer extends ColoredTreeCellRenderer {
    private static final long serialVersionUID = -448708901795109624L;

    private final TreeSpeedSearch mySpeedSearch;

    public NameRenderer(@NotNull TreeSpeedSearch speedSearch) {
        this.mySpeedSearch = speedSearch;
    }

    @Override
    public void customizeCellRenderer(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                      int row, boolean hasFocus) {
        if (!(value instanceof ArchiveNode)) {
            // Values that are not archive nodes get plain text and no icon.
            append(value.toString());
            return;
        }

        ArchiveEntry entry = ((ArchiveNode)value).getArchiveData();
        Path path = entry.getPath();
        // 设置图片
        setIcon(getIconFor(path));
        // 显示名称
        Path fileName = path.getFileName();
        String name = fileName == null ? "" : fileName.toString();
        name = StringUtil.trimEnd(name,"/");
        SimpleTextAttributes attr = SimpleTextAttributes.REGULAR_ATTRIBUTES;
        // appendFragments splits the name around matches of the typed prefix and appends each
        // piece, so the matching part is highlighted.
        SearchUtil.appendFragments(mySpeedSearch.getEnteredPrefix(), name, attr.getStyle(), attr.getFgColor(), attr.getBgColor(),
                this);
    }

    @NotNull
    private static Icon getIconFor(@NotNull Path path) {
        if (path == null) {
            return null;
        }

        Path fileName = path.getFileName();
        String name = fileName == null ? "" : fileName.toString();
        // Directories are tested first, so a directory whose name ends in .hap still gets a folder
        // icon; only a directory named res gets the resources-root icon.
        if (Files.isDirectory(path)) {
            name = StringUtil.trimEnd(name,"/");
            if (name.equals("res")) {
                return AllIcons.Modules.ResourcesRoot;
            }

            return AllIcons.Nodes.Package;
        }

        // Fixed names and extensions are checked before the registry lookup, so pack.info gets the
        // JSON icon and .dex and .hap files get their own icons.
        if (name.equals("pack.info")) {
            return AllIcons.FileTypes.Json;
        }

        if (name.endsWith(".dex")) {
            return AllIcons.FileTypes.JavaClass;
        }

        if (name.endsWith(".hap")) {
            return HarmonyIcons.HARMONY_HAP;
        }

        FileType fileType = FileTypeRegistry.getInstance().getFileTypeByFileName(name);
        Icon result = fileType.getIcon();
        // 没有图片时，显示默认图片
        if (result == null) result = AllIcons.FileTypes.Any_type;

        return result;
    }
}

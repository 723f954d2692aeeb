/*
 * Holds a path together with the Archive it belongs to. ArchiveTreeNode stores one as its user
 * object.
 */
package com.huawei.editor.archive;

import java.nio.file.Path;

/**
 * 包中的一个条目：路径及其所属的包
 */
public class ArchiveEntry {
    private final Path path;
    private final Archive archive;

    public ArchiveEntry(Path path, Archive archive) {
        this.path = path;
        this.archive = archive;
    }

    public Path getPath() {
        return path;
    }

    public Archive getArchive() {
        return archive;
    }
}

/*
 * Pairs an opened Archive with the ArchiveManager that opened it, so that both are released
 * together.
 */
package com.huawei.editor.archive;

import java.io.Closeable;
import java.io.IOException;

/**
 * archive的内容视图
 */
public class ArchiveContent implements Closeable {
    private final ArchiveManager archiveManager;
    private final Archive archive;

    public ArchiveContent(ArchiveManager archiveManager, Archive archive) {
        this.archiveManager = archiveManager;
        this.archive = archive;
    }

    public Archive getArchive() {
        return archive;
    }

    @Override
    public void close() throws IOException {
        // The manager is closed first. If its close throws, the archive's close is not reached.
        this.archiveManager.close();
        this.archive.close();
    }
}

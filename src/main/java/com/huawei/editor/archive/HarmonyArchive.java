/*
 * Opens the file at path as a zip file system through the jar: URI scheme and keeps it open until
 * close. getContentRoot returns that file system's root, so paths resolved under it read entries
 * inside the archive.
 */
package com.huawei.editor.archive;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Collections;

public class HarmonyArchive implements Archive {
    private final Path path;
    private final FileSystem archiveFileSystem;

    public HarmonyArchive(Path path) throws IOException {
        this.path = path;
        archiveFileSystem = createArchiveFileSystem(path);
    }

    private FileSystem createArchiveFileSystem(Path path) throws IOException {
        // The empty environment map means a missing file is not created. Opening fails if a file
        // system for the same URI is already open.
        URI uri = URI.create("jar:" + path.toUri().toString());
        return FileSystems.newFileSystem(uri, Collections.emptyMap());
    }

    @Override
    public void close() throws IOException {
        this.archiveFileSystem.close();
    }

    @Override
    public Path getPath() {
        return this.path;
    }

    @Override
    public Path getContentRoot() {
        return this.archiveFileSystem.getPath("/");
    }
}

/*
 * HarmonyArchive subtype that ArchiveManager picks for names ending in .app.
 */
package com.huawei.editor.archive;

import java.io.IOException;
import java.nio.file.Path;

public class AppArchive extends HarmonyArchive {
    public AppArchive(Path path) throws IOException {
        super(path);
    }
}

/*
 * HarmonyArchive subtype that ArchiveManager picks for names ending in .har.
 */
package com.huawei.editor.archive;

import java.io.IOException;
import java.nio.file.Path;

public class HarArchive extends HarmonyArchive {
    public HarArchive(Path path) throws IOException {
        super(path);
    }
}

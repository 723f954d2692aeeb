/*
 * HarmonyArchive subtype that ArchiveManager picks for names ending in .hap.
 */
package com.huawei.editor.archive;

import java.io.IOException;
import java.nio.file.Path;

public class HapArchive extends HarmonyArchive {
    public HapArchive(Path path) throws IOException {
        super(path);
    }
}

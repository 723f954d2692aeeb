/*
 * Archive viewer variant for .app files that serves pack.info from a temporary copy. When the base
 * editor meets a pack.info entry it calls handleSpecialFile, which copies the entry once and
 * reuses that copy. clean runs on refresh and on dispose; it deletes the copy and resets the
 * cache.
 */
package com.huawei.editor.viewer;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class HarmonyAppEditor extends HarmonyFileEditor {
    private final static Logger logger = Logger.getInstance(HarmonyAppEditor.class);
    private Path copyPackInfoJson;

    public HarmonyAppEditor(Project project, VirtualFile currentFile, VirtualFile currentFileRoot) {
        super(project, currentFile, currentFileRoot);
    }

    @Override
    public Path handleSpecialFile(Path path) {
        // Only the first call copies. Later calls return the cached path, even for a different
        // source path, until clean resets it.
        if (copyPackInfoJson == null) {
            try {
                copyPackInfoJson = Files.createTempFile("pack", ".json");
                Files.copy(path, copyPackInfoJson, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                logger.error("Error while handle pack.info : " +  e.toString());
            }
        }
        return copyPackInfoJson;
    }

    @Override
    public void clean() {
        super.clean();
        if (copyPackInfoJson != null) {
            try {
                Files.deleteIfExists(copyPackInfoJson);
            } catch (IOException e) {
               logger.warn(e);
            }
            copyPackInfoJson = null;
        }
    }
}

package com.huawei.common;

import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * project Detector
 */
public class HarmonyProjectDetector {
    private static final Logger LOG = Logger.getInstance(HarmonyProjectDetector.class);
    private static final String BUILD_GRADLE = "build.gradle";

    /**
     * Checks whether the project under the given root uses the Harmony Gradle plugin
     *
     * @param projectRootFile project root diretory
     * @param doRefresh whether to refresh the build files before reading them
     * @return true if the Harmony Gradle plugin is used
     */
    public static boolean containsHarmonyGradlePlugin(VirtualFile projectRootFile, boolean doRefresh) {
        if (projectRootFile == null) {
            return false;
        }
        Project project = com.intellij.openapi.project.ProjectUtil.guessProjectForFile(projectRootFile);
        // An already opened Harmony project wins, and no build files are read.
        if (null != project && ProjectUtil.isHarmonyProject(project)) {
            return true;
        }
        return containsHarmony(projectRootFile, doRefresh);
    }

    private static boolean containsHarmony(VirtualFile projectRootFile, boolean doRefresh) {
        // Only build.gradle files one directory level below the root are checked, not the root's
        // own file.
        Collection<VirtualFile> files = Arrays.stream(projectRootFile.getChildren())
            .filter(VirtualFile::isDirectory)
            .map(file -> VfsUtil.refreshAndFindChild(file, BUILD_GRADLE))
            .filter(Objects::nonNull)
            .filter(VirtualFile::isValid)
            .filter(file -> !file.isDirectory())
            .collect(Collectors.toList());
        if (files.isEmpty()) {
            LOG.warn("build.gradle not found!");
            return false;
        }
        for (VirtualFile virtualFile : files) {
            try {
                if (doRefresh) {
                    WriteAction.run(() -> virtualFile.refresh(false, false));
                }
                // Nested blocks are stripped first, so only top-level text such as plugin
                // declarations is tested.
                String plugin = removeBrackets(VfsUtil.loadText(virtualFile));
                if (!ProjectUtil.isHarmonyGradlePlugin(plugin)) {
                    continue;
                }
                return true;
            } catch (IOException e) {
                LOG.warn("Fail to load  +" + virtualFile.getCanonicalPath());
            }
        }
        return false;
    }

    /**
     * Removes the outermost {...} blocks, scanning from the end of the text
     * and stopping at an unmatched '{'
     *
     * @param string get files information
     * @return String text without the removed blocks
     */
    private static String removeBrackets(String string) {
        StringBuilder builder = new StringBuilder(string);
        char[] chars = string.toCharArray();
        int rightBracket = 0;
        int brackets = 0;
        // The scan runs backwards and stops before index 0, so a brace at position 0 is never
        // seen.
        for (int i = chars.length - 1; 0 < i; i--) {
            if (chars[i] == '}') {
                if (brackets == 0) {
                    rightBracket = i;
                }
                brackets++;
            } else if (chars[i] == '{') {
                brackets--;
                if (brackets == 0) {
                    // Blocks are removed from the end, so earlier indices stay valid in the
                    // builder.
                    builder.replace(i, rightBracket + 1, "");
                }
                // An unmatched '{' ends the scan, and text before it is left untouched.
                if (brackets < 0) {
                    break;
                }
            }
        }
        return builder.toString();
    }
}

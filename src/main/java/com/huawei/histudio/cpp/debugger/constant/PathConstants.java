/*
 * Builds the LLVM bin and scripts directory paths under the IDE home's tools folder, once, when
 * the class loads.
 */
package com.huawei.histudio.cpp.debugger.constant;

import com.intellij.openapi.application.PathManager;

import java.nio.file.Paths;

public final class PathConstants {
    private PathConstants() {
    }

    /**
     * Static fields initialise in declaration order, and each path builds on the one above. With
     * home /ide, the results are /ide/tools/llvm/bin and /ide/tools/llvm/scripts.
     */
    private static String toolsDir = Paths.get(PathManager.getHomePath(), "tools").toString();
    private static String llvmDir = Paths.get(toolsDir, "llvm").toString();
    public static final String BIN_DIR = Paths.get(llvmDir, "bin").toString();
    public static final String SCRIPTS_DIR = Paths.get(llvmDir, "scripts").toString();
}

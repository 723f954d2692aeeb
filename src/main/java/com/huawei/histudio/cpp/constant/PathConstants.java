/*
 * Computes, once at class load, the fixed names and paths the C/C++ tooling uses: executables
 * bundled under the IDE home's tools directory, dash-prefixed argument names, and relative CMake
 * output directories for each build variant and ABI. All paths are built with Paths.get or
 * File.separator, so they use the running platform's separator.
 */
package com.huawei.histudio.cpp.constant;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.util.SystemInfo;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PathConstants {

    public static final String CMAKE = "cmake";

    public static final String RELEASE = "release";

    public static final String DEBUG = "debug";

    public static final String ARM64_V8A = "arm64-v8a";

    public static final String X86 = "x86";

    /**
     * Root for every bundled tool path below, e.g. <home>/tools; it is read from the IDE home
     * once, so later changes to that home are not seen.
     */
    public static final String IDE_TOOLS_BASE_PATH = Paths.get(PathManager.getHomePath(), "tools").toString();

    /**
     * The cmake executable itself at tools/cmake/bin/cmake, named without a file extension.
     */
    public static final String MINDSTUDIO_CMAKE_BIN_FILE = Paths.get(IDE_TOOLS_BASE_PATH, CMAKE, "bin", CMAKE).toString();

    public static final String MINDSTUDIO_NINJA_BIN_PATH = Paths.get(IDE_TOOLS_BASE_PATH, "ninja").toString();

    /**
     * Ninja's directory and the executable inside it are kept separate because the directory alone
     * is also put on the search path below.
     */
    public static final String MINDSTUDIO_NINJA_BIN_FILE = Paths.get(MINDSTUDIO_NINJA_BIN_PATH, "ninja").toString();

    public static final String IDE_LLVM_BASE_PATH = Paths.get(IDE_TOOLS_BASE_PATH, "llvm").toString();

    public static final String IDE_LLVM_BIN_PATH = Paths.get(IDE_LLVM_BASE_PATH, "bin").toString();

    /**
     * clangd and the scripts directory both sit under tools/llvm, in bin and scripts respectively.
     */
    public static final String IDE_CLANGD_BIN_FILE = Paths.get(IDE_LLVM_BIN_PATH, "clangd").toString();

    public static final String IDE_LLVM_SCRIPTS_PATH = Paths.get(IDE_LLVM_BASE_PATH, "scripts").toString();

    public static final String CPATH_ARGUMENT = "-CPATH";

    public static final String CLANGD_PATH_ARGUMENT = "-CLANGD_PATH";

    public static final String JSON_PATH_ARGUMENT = "-JSON_PATH";

    public static final String CLANG_TIDY_OPTION_FLAG = "-CLANG_TIDY";

    public static final String BUILD_CACHE = "build";

    public static final String CMAKE_BUILD_CACHE = BUILD_CACHE + File.separator + "cmake";

    public static final String CMAKE_LISTS_TXT = "CMakeLists.txt";

    /**
     * Name of the executable search-path variable, chosen by the running OS.
     */
    public static final String PATH = SystemInfo.isWindows ? "Path" : "PATH";

    /**
     * Ninja's directory placed before the current search path with the platform separator, e.g.
     * <home>/tools/ninja:/usr/bin on Linux; the environment is read once at class load, and an
     * unset variable leaves the literal text null at the end.
     */
    public static final String NINJA_PATH_TO_ADD = String.format(Locale.ENGLISH, "%s%s%s",
            MINDSTUDIO_NINJA_BIN_PATH, File.pathSeparator, System.getenv(PATH));

    public static final String IDE_CMAKE_OUTPUT_PATH = Paths.get(".externalNativeBuild", "cmake").toString();

    /**
     * Output directories nest as <root>/<debug|release>/<abi>, e.g. .cxx/cmake/debug/x86.
     */
    public static final String CMAKE_RELEASE_ARMV8A_PATH = Paths.get(IDE_CMAKE_OUTPUT_PATH, RELEASE, ARM64_V8A).toString();

    public static final String CMAKE_DEBUG_ARMV8A_PATH = Paths.get(IDE_CMAKE_OUTPUT_PATH, DEBUG, ARM64_V8A).toString();

    public static final String IDE_CMAKE_OUTPUT_PATH_CXX = Paths.get(".cxx", "cmake").toString();

    public static final String CMAKE_RELEASE_ARMV8A_PATH_CXX = Paths.get(IDE_CMAKE_OUTPUT_PATH_CXX, RELEASE, ARM64_V8A).toString();

    public static final String CMAKE_DEBUG_ARMV8A_PATH_CXX = Paths.get(IDE_CMAKE_OUTPUT_PATH_CXX, DEBUG, ARM64_V8A).toString();

    public static final String CMAKE_RELEASE_X86_PATH_CXX = Paths.get(IDE_CMAKE_OUTPUT_PATH_CXX, RELEASE, X86).toString();

    public static final String CMAKE_DEBUG_X86_PATH_CXX = Paths.get(IDE_CMAKE_OUTPUT_PATH_CXX, DEBUG, X86).toString();

    /**
     * Harmony outputs sit under the build cache instead, e.g. build/.cxx/release/arm64-v8a.
     */
    public static final String HARMONY_CMAKE_OUTPUT_PATH_CXX = Paths.get(BUILD_CACHE, ".cxx").toString();

    public static final String HARMONY_RELEASE_ARMV8A_PATH_CXX = Paths.get(HARMONY_CMAKE_OUTPUT_PATH_CXX, RELEASE, ARM64_V8A).toString();

    public static final String HARMONY_RELEASE_X86_PATH_CXX = Paths.get(HARMONY_CMAKE_OUTPUT_PATH_CXX, RELEASE, X86).toString();

    public static final String HARMONY_DEBUG_ARMV8A_PATH_CXX = Paths.get(HARMONY_CMAKE_OUTPUT_PATH_CXX, DEBUG, ARM64_V8A).toString();

    public static final String HARMONY_DEBUG_X86_PATH_CXX = Paths.get(HARMONY_CMAKE_OUTPUT_PATH_CXX, DEBUG, X86).toString();

    /**
     * Ten relative directories: the four .cxx/cmake ones, the four Harmony ones, then the two
     * .externalNativeBuild arm64 ones; the list cannot be modified.
     */
    public static final List<String> ALL_PATHS = Collections.unmodifiableList(Arrays.asList(CMAKE_DEBUG_X86_PATH_CXX, CMAKE_DEBUG_ARMV8A_PATH_CXX,
            CMAKE_RELEASE_X86_PATH_CXX, CMAKE_RELEASE_ARMV8A_PATH_CXX, HARMONY_DEBUG_X86_PATH_CXX, HARMONY_DEBUG_ARMV8A_PATH_CXX,
            HARMONY_RELEASE_X86_PATH_CXX, HARMONY_RELEASE_ARMV8A_PATH_CXX, CMAKE_DEBUG_ARMV8A_PATH, CMAKE_RELEASE_ARMV8A_PATH));

    public static final String FRAGMENT_FILENAME_CPP = "fragment.cpp";

    private PathConstants() {
    }
}

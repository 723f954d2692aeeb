/*
 * Validates user-chosen directories for the SDK, the native SDK and Node.js. Each validator
 * returns either the shared SUCCESS result or an error that carries a localized message. Checks
 * run in a fixed order and stop at the first failure, so the message always describes the earliest
 * problem found. The SDK check looks up its subfolders through the IDE's local virtual file system
 * and refreshes it, so folders created outside the IDE are still found.
 */
package com.huawei.tools.idea.sdk;

import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Function description: 用于验证SDK、Native SDK、Node.js的路径是否合法
 */
public class SdkPath {
    /**
     * These are subfolder names under the SDK root; the root is accepted if at least one of
     * toolchains, java or js exists.
     */
    private static final String FD_TOOLCHAINS = "toolchains";
    private static final String FD_JAVA = "java";
    private static final String FD_JS = "js";
    private static final String FD_NATIVE = "native";

    /**
     * Function description: 校验 SDK路径的合法性
     *
     * @param hwSdkPath 需校验的路径对象
     * @return 校验结果
     */
    public static SdkValidationResult validateSdk(@Nullable File hwSdkPath) {
        // The null, directory and readable checks run in that order, so a nonexistent path reports
        // the directory error rather than the readable one.
        if (hwSdkPath == null) {
            return SdkValidationResult.error(HarmonyBundle.message("huawei.sdk.path.null.error"));
        }

        if (!hwSdkPath.isDirectory()) {
            return SdkValidationResult.error(HarmonyBundle.message("huawei.sdk.path.directory.error"));
        }
        if (!hwSdkPath.canRead()) {
            return SdkValidationResult.error(HarmonyBundle.message("huawei.sdk.path.readable.error"));
        }

        // toolchains、java、js 目录均不存在时提示不合法
        VirtualFile platformFolder = getSdkToolsFolder(hwSdkPath, FD_TOOLCHAINS);
        VirtualFile buildToolsFolder = getSdkToolsFolder(hwSdkPath, FD_JAVA);
        VirtualFile platformToolsFolder = getSdkToolsFolder(hwSdkPath, FD_JS);

        // The SDK fails only when all three folders are missing; for example, a root holding just
        // a js folder still returns SUCCESS.
        if (platformFolder == null && buildToolsFolder == null && platformToolsFolder == null) {
            return SdkValidationResult.error(HarmonyBundle.message("huawei.sdk.path.illegal.error"));
        }

        return SdkValidationResult.SUCCESS;
    }

    /**
     * Function description: 校验 Native路径的合法性
     *
     * @param hwNativePath 需校验的路径对象
     * @return 校验结果
     */
    public static SdkValidationResult validateNative(@Nullable File hwNativePath) {
        if (hwNativePath == null) {
            return SdkValidationResult.error(HarmonyBundle.message("huawei.native.path.null.error"));
        }
        if (!hwNativePath.isDirectory()) {
            return SdkValidationResult.error(HarmonyBundle.message("huawei.native.path.directory.error"));
        }
        if (!hwNativePath.canRead()) {
            return SdkValidationResult.error(HarmonyBundle.message("huawei.native.path.readable.error"));
        }
        // This is a substring test on the whole path string, so a path such as /opt/nativekit/sdk
        // passes as well as one ending in native.
        if (!hwNativePath.getPath().contains(FD_NATIVE)) {
            return SdkValidationResult.error(HarmonyBundle.message("huawei.native.path.illegal.error"));
        }

        return SdkValidationResult.SUCCESS;
    }

    /**
     * Function description: 校验 Node.js路径是否合法
     *
     * @param nodeJsFile 需校验的路径对象
     * @return 校验结果
     */
    public static SdkValidationResult validateSelectedNodeJsFile(@Nullable File nodeJsFile) {
        if (nodeJsFile == null) {
            return SdkValidationResult.error(HarmonyBundle.message("nodejs.path.null.error"));
        }
        try {
            // The canonical path resolves relative parts and links before the check; an
            // IOException while resolving it is reported with the same illegal-path message as a
            // failed check.
            String nodeJsPath = nodeJsFile.getCanonicalPath();
            if (!CommonProjectUtil.isValidNodeJSPath(nodeJsPath)) {
                return SdkValidationResult.error(HarmonyBundle.message("nodejs.path.illegal.error"));
            }
        } catch (IOException e) {
            return SdkValidationResult.error(HarmonyBundle.message("nodejs.path.illegal.error"));
        }

        return SdkValidationResult.SUCCESS;
    }

    /**
     * Function description: 获取 SDK 工具的目录
     *
     * @param hwSdkPath 需校验的路径对象
     * @param toolsPath 工具路径
     * @return 工具路径的虚拟文件对象
     */
    public static VirtualFile getSdkToolsFolder(File hwSdkPath, String toolsPath) {
        // Joins the root and the subfolder with the platform separator, then converts the result
        // to forward slashes for the virtual file system lookup; the method returns null when the
        // folder does not exist.
        final String hwSdkToolsPath = Paths.get(hwSdkPath.getPath(), toolsPath).toString();
        VirtualFile hwSdkToolsFolder = LocalFileSystem.getInstance()
                .refreshAndFindFileByPath(FileUtil.toSystemIndependentName(hwSdkToolsPath));
        return hwSdkToolsFolder;
    }

    /**
     * SDK路径校验的结果数据对象
     */
    public static class SdkValidationResult {
        /**
         * 静态成功结果
         */
        @NotNull
        public static final SdkValidationResult SUCCESS = new SdkValidationResult(true, null);
        /**
         * This is false only for results built by error; SUCCESS carries a null message.
         */
        public final boolean isValid; // 校验结果
        @Nullable
        public final String message; // 校验结果的描述信息

        /**
         * The constructor is private, so callers get results only from SUCCESS or error.
         */
        private SdkValidationResult(boolean isValid, @Nullable String message) {
            this.isValid = isValid;
            this.message = message;
        }

        /**
         * Function description: 输出校验错误信息
         *
         * @param message 错误信息
         * @return 校验错误信息
         */
        @NotNull
        static SdkValidationResult error(@NotNull String message) {
            return new SdkValidationResult(false, message);
        }
    }
}

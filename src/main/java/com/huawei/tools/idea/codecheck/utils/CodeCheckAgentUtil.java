/*
 * Builds the location of the bundled CodeMars checker under the IDE home directory and tells
 * whether its batch file exists. Every path passes through toSystemIndependentName, so backslashes
 * become forward slashes.
 */
package com.huawei.tools.idea.codecheck.utils;

import com.intellij.openapi.application.PathManager;

import java.io.File;

public class CodeCheckAgentUtil {
    private static final String CODE_MARS_BAT = "CodeMars.bat";
    private static final String CODE_CHECK_AGENT_PATH = "/plugins/codecheck/lib/CodeMars";

    /**
     * Stays an empty string until setCheckAgentPath runs, and getCheckAgentPath returns it as is
     * before then.
     */
    private static String checkAgentPath = "";

    private CodeCheckAgentUtil() {
    }

    /**
     * 检查工具是否存在
     *
     * @return false-不存在；ture-存在
     */
    public static boolean checkCodeMarsBatExists() {
        File codeMarsBat = new File(getCheckAgentBatPath());
        return codeMarsBat.isFile();
    }

    public static void setCheckAgentPath() {
        checkAgentPath = getCheckAgentDirPath();
    }

    /**
     * get check agent path
     *
     * @return check agent path
     */
    public static String getCheckAgentPath() {
        return com.intellij.openapi.util.io.FileUtil.toSystemIndependentName(checkAgentPath);
    }

    private static String getCheckAgentDirPath() {
        return com.intellij.openapi.util.io.FileUtil.toSystemIndependentName(getIdeHomePath() + CODE_CHECK_AGENT_PATH);
    }

    private static String getIdeHomePath() {
        return com.intellij.openapi.util.io.FileUtil.toSystemIndependentName(PathManager.getHomePath());
    }

    /**
     * get agent bat path
     *
     * @return agent bat path
     */
    public static String getCheckAgentBatPath() {
        // Computed afresh from the IDE home on each call rather than from checkAgentPath, so a
        // home of C:\IDE gives C:/IDE/plugins/codecheck/lib/CodeMars/CodeMars.bat.
        return com.intellij.openapi.util.io.FileUtil.toSystemIndependentName(getCheckAgentDirPath() + File.separator + CODE_MARS_BAT);
    }
}

package com.huawei.tools.idea.codecheck.utils;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.projectRoots.JdkUtil;
import com.intellij.openapi.util.SystemInfo;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

/**
 *  Get the JDK bundled with the IDE
 */
public class IdeJdkUtil {
    private static final Logger LOG = Logger.getInstance(IdeJdkUtil.class);

    private static final String MAC_JDK_CONTENT_PATH = "/Contents/Home";

    /**
     * Get the built-in jdk path
     *
     * @return jdk path
     */
    public static String getIdeJdk() {
        Optional<File> jdkPath = getEmbeddedJdkPath();
        if (jdkPath.isPresent() && JdkUtil.checkForJdk(jdkPath.get())) {
            try {
                return jdkPath.get().getCanonicalPath() + File.separator + "bin" + File.separator + "java";
            } catch (IOException e) {
                LOG.info("get jbr Canonical Path error");
                return "";
            }
        } else {
            return "";
        }

    }

    /**
     * get embedded jdk path
     *
     * @return optional file
     */
    private static Optional<File> getEmbeddedJdkPath() {
        String ideHomePath = getIdeHomePath();
        File jdkRootPath = new File(ideHomePath,
            SystemInfo.isMac ? com.intellij.openapi.util.io.FileUtil.join("jbr", "jdk") : "jbr");
        if (!jdkRootPath.isDirectory()) {
            return Optional.empty();
        }
        return getSystemSpecificJdkPath(jdkRootPath);
    }

    private static String getIdeHomePath() {
        return com.intellij.openapi.util.io.FileUtil.toSystemDependentName(PathManager.getHomePath());
    }

    /**
     * get jdk related path for specified system type
     *
     * @param jdkRootPath jdk root path
     * @return jdk package
     */
    private static Optional<File> getSystemSpecificJdkPath(File jdkRootPath) {
        File systemJdkPath = jdkRootPath;
        if (SystemInfo.isMac) {
            //Mac operation package path
            systemJdkPath = new File(systemJdkPath, MAC_JDK_CONTENT_PATH);
        }
        if (!systemJdkPath.isDirectory()) {
            return Optional.empty();
        }
        return Optional.of(systemJdkPath);
    }


}

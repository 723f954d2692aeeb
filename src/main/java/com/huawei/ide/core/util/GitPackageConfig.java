/*
 * Reads build settings once from the bundled package.properties when the class is first loaded: a
 * commit id, a dev-debug flag, a commit count and a self-environment flag. The getters return
 * these cached values. A missing key, or an IOException during loading, leaves a field at its
 * default (false or 0).
 */
package com.huawei.ide.core.util;

import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.core.main.module.manager.RepoPathUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Access to package.properties
 *
 */
public final class GitPackageConfig {
    private static final Logger LOG = LoggerFactory.getLogger(GitPackageConfig.class);

    /**
     * Class.getResourceAsStream treats a path without a leading slash as relative to the class's
     * package. The leading slash makes this "/buildin/application/package.properties", looked up
     * from the classpath root.
     */
    private static final String PACKAGE_CONFIG = "/" + CoreConstants.BUILD_IN + "/"
            + CoreConstants.APPLICATION + "/" + CoreConstants.PACKAGE_PROPERTIES;

    private static String COMMIT_ID = "";

    private static boolean DEV_DEBUG;

    private static int COMMIT_NUMS = 0;

    private static boolean DEV_IS_SELF_ENVIRONMENT;

    static {
        InputStream is = null;
        Properties properties = new Properties();
        try  {
            is = RepoPathUtil.class.getResourceAsStream(PACKAGE_CONFIG);
            properties.load(is);
            COMMIT_ID = properties.getProperty(CoreConstants.COMMIT_ID_KEY);


            String property = properties.getProperty(CoreConstants.DEV_DEBUG_KEY);
            // Each value is parsed only when its key is present, so an absent key keeps the
            // default.
            if (property != null) {
                DEV_DEBUG = Boolean.parseBoolean(property);
            }

            property = properties.getProperty(CoreConstants.COMMIT_NUMS_KEY);
            if (property != null) {
                // A value that is not a whole number raises NumberFormatException. The IOException
                // handler below does not catch it.
                COMMIT_NUMS = Integer.parseInt(property);
            }

            property = properties.getProperty(CoreConstants.DEV_IS_SELF_ENVIRONMENT);
            if (property != null) {
                DEV_IS_SELF_ENVIRONMENT =  Boolean.parseBoolean(property);
            }
        } catch (IOException e) {
            LOG.error(String.format(Locale.ROOT, "get last commit id error , %s", e.getMessage()));
        } finally {
            // Runs whether loading succeeded or failed, so the stream is closed in both cases.
            CommonUtils.closeStream(is);
        }
    }

    /**
     * Gets dev debug
     *
     * @return dev debug
     */
    public static boolean getDevDebug() {
        return DEV_DEBUG;
    }

    /**
     * Gets dev is self environment
     *
     * @return dev is self environment
     */
    public static boolean isDevIsSelfEnvironment() {
        return DEV_IS_SELF_ENVIRONMENT;
    }

    /**
     * Gets commit nums
     *
     * @return commit nums
     */
    public static int getCommitNums() {
        return COMMIT_NUMS;
    }
}

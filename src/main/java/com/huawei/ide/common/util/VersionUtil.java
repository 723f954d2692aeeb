/*
 * Decides whether a newer release of the plugin is published online by comparing the highest
 * version in a remote plugin list with the version of the locally installed plugin.
 * getLatestPluginDescriptor picks a URL by system language, loads descriptors through
 * RepositoryHelper and returns the one with the highest version. hasNewVersion compares that
 * version with getCurrentVersion. The two static update fields are only stored and returned here,
 * for callers to set and read.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.UpdateType;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.plugins.RepositoryHelper;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.text.StringUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class VersionUtil {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(VersionUtil.class);

    /**
     * Read once when the class loads; getCurrentVersion uses it to find the installed plugin.
     */
    public static final String PLUGIN_ID = IdeProperties.getProperty("hiai.plugin.id");
    /**
     * Fallback used by both version getters. If the online lookup fails, "0.0.0" compared with an
     * installed "1.0.0" is not newer, so hasNewVersion returns false rather than failing.
     */
    private static final String DEFAULT_VERSION = "0.0.0";
    /**
     * Defaults to true until a caller changes it; nothing in this class reads it.
     */
    private static boolean isUpdate = true;
    /**
     * Starts as UPDATE_CHECK; callers replace it through setUpdateType.
     */
    private static UpdateType updateType = UpdateType.UPDATE_CHECK;

    public static boolean isUpdate() {
        return isUpdate;
    }

    public static void setIsUpdate(boolean isUpdate) {
        VersionUtil.isUpdate = isUpdate;
    }

    public static UpdateType getUpdateType() {
        return updateType;
    }

    public static void setUpdateType(UpdateType type) {
        updateType = type;
    }

    /**
     * Get the latest version number of the plugin online
     *
     * @return String 最新版本
     */
    private static String getLatestVersion() {
        // Null covers every failure of the online lookup (bad URL, I/O error, empty list), and
        // each of them maps to the fallback version.
        IdeaPluginDescriptor latestPluginDescriptor = getLatestPluginDescriptor();
        return latestPluginDescriptor != null ? latestPluginDescriptor.getVersion() : DEFAULT_VERSION;
    }

    /**
     * Get the version number of the plugin used locally
     *
     * @return String 正在使用的版本
     */
    public static String getCurrentVersion() {
        // Lookup by PLUGIN_ID; a plugin that is not installed yields null and so "0.0.0".
        IdeaPluginDescriptor pluginDescriptor = PluginManager.getPlugin(PluginId.getId(PLUGIN_ID));
        return pluginDescriptor != null ? pluginDescriptor.getVersion() : DEFAULT_VERSION;
    }

    /**
     * Determine whether the latest version of the plugin is newer than that in
     * use；
     *
     * @return boolean 最新版本是否新于正在使用版本
     */
    public static boolean hasNewVersion() {
        String lastVersion = getLatestVersion();
        String currentVersion = getCurrentVersion();
        // Only a comparison result of exactly 1 counts as newer. For example, latest "1.2.0"
        // against current "1.1.9" is newer, while equal versions are not.
        return StringUtil.compareVersionNumbers(lastVersion, currentVersion) == 1;
    }

    public static IdeaPluginDescriptor getLatestPluginDescriptor() {
        try {
            String strVersionUrl;
            // The system language picks which property key supplies the CDN address of the version
            // list.
            if (LocalizationUtils.isChineseSystem()) {
                strVersionUrl = IdeProperties.getURLofCDN("hiai.version.xml.cn");
            } else {
                strVersionUrl = IdeProperties.getURLofCDN("hiai.version.xml");
            }
            // A malformed address throws MalformedURLException, an IOException, which the catch
            // below handles.
            URL versionUrl = new URL(strVersionUrl);
            List<IdeaPluginDescriptor> pluginDescriptors = RepositoryHelper.loadPlugins(versionUrl.toString(), null);
            List<IdeaPluginDescriptor> myPluginDescriptors = new ArrayList<>();
            // A null or empty remote list gives null, which callers treat as no online version.
            if (pluginDescriptors == null || pluginDescriptors.size() <= 0) {
                return null;
            }
            addPlugin(pluginDescriptors, myPluginDescriptors);
            if (myPluginDescriptors.size() <= 0) {
                return null;
            } else {
                // After addPlugin's descending sort, index 0 holds the highest version.
                return myPluginDescriptors.get(0);
            }
        } catch (IOException e) {
            // The failure is only logged at info level, and control falls through to return null.
            LOG.info(e.getMessage());
        }
        return null;
    }

    private static void addPlugin(List<IdeaPluginDescriptor> pluginDescriptors,
        List<IdeaPluginDescriptor> myPluginDescriptors) {
        for (IdeaPluginDescriptor pluginDescriptor : pluginDescriptors) {
            PluginId pluginId = pluginDescriptor.getPluginId();
            // Descriptors without a plugin id are dropped; every other descriptor is kept,
            // whichever plugin it belongs to.
            if (null != pluginId) {
                myPluginDescriptors.add(pluginDescriptor);
            }
        }
        // Arrange from high to low
        myPluginDescriptors.sort((o1, o2) -> {
            return StringUtil.compareVersionNumbers(o2.getVersion(), o1.getVersion());
        });
    }

}

/*
 * Points the JVM's native library search at the "win64" folder inside this plugin's install
 * directory. setUp resolves the plugin with PLUGIN_ID to its canonical path and passes that folder
 * to loadWindows. loadWindows sets java.library.path, then clears the class loader's cached path
 * list so the new value takes effect. Failures are logged, not thrown.
 */
package com.huawei.ide.cef;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Objects;

/**
 * Cef jar setting util
 */
public class CefWebInit {
    private static final Logger LOG = Logger.getInstance("#com.huawei.ide.preview.cef.PreviewLoader");
    private static final String PLUGIN_ID = "com.huawei.simulate-previewer";

    /**
     * Cef native files loading
     */
    public static void setUp() {
        try {
            PluginId currentPluginId = PluginId.getId(PLUGIN_ID);
            Objects.requireNonNull(currentPluginId, "currentPluginId should not be null");
            IdeaPluginDescriptor currentPlugin = PluginManager.getPlugin(currentPluginId);
            Objects.requireNonNull(currentPlugin, "currentPlugin should not be null");
            // getCanonicalPath can throw IOException, which lands in the catch below and skips the
            // native setup.
            String pluginPath = currentPlugin.getPath().getCanonicalPath();
            String journeyPath = pluginPath + File.separator + "win64";
            File journey = new File(journeyPath);
            loadWindows(journey);
        } catch (IOException ex) {
            LOG.info("Plugin path is not exists!");
        }
    }

    private static void loadWindows(File cefNativeDir) {
        try {
            if (cefNativeDir.exists()) {
                // When the folder is missing, the property is left unchanged, but the cache below
                // is still cleared.
                System.setProperty("java.library.path", cefNativeDir.getCanonicalPath());
            }
            Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
            fieldSysPath.setAccessible(true);
            // Nulling the static sys_paths field makes ClassLoader rebuild its list from
            // java.library.path on the next native library load; without it, the value read at
            // startup stays in use.
            fieldSysPath.set(null, null);
        } catch (NoSuchFieldException ex) {
            LOG.warn("cef native path is not found!");
        } catch (IllegalAccessException ex) {
            LOG.warn("set cef native path failed!");
        } catch (IOException ex) {
            LOG.warn("cefNative file not found!");
        }
    }
}

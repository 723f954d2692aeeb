// Stand-in for the IntelliJ Platform's PluginManager (com.intellij.ide.plugins.PluginManager), which Debian's 183 jars
// lack: finds an installed plug-in's descriptor by id: the plug-ins whose META-INF/plugin.xml is on the class path
// (the plug-in's path is the folder holding META-INF), and those that Debian's PluginManagerCore has loaded.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class PluginManager extends PluginManagerCore {
    private static List<IdeaPluginDescriptor> ourClassPathPlugins;

    @Nullable
    public static IdeaPluginDescriptor getPlugin(@Nullable PluginId id) {
        if (id == null) {
            return null;
        }
        for (IdeaPluginDescriptor descriptor : classPathPlugins()) {
            if (id.equals(descriptor.getPluginId())) {
                return descriptor;
            }
        }
        return null;
    }

    private static synchronized List<IdeaPluginDescriptor> classPathPlugins() {
        if (ourClassPathPlugins == null) {
            List<IdeaPluginDescriptor> found = new ArrayList<>();
            try {
                ClassLoader loader = PluginManager.class.getClassLoader();
                Enumeration<URL> urls = loader.getResources(PLUGIN_XML_PATH);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    // the plug-in's folder: the one holding META-INF/plugin.xml
                    File root = new File(url.getPath()).getParentFile().getParentFile();
                    IdeaPluginDescriptorImpl descriptor = new IdeaPluginDescriptorImpl(root, false);
                    descriptor.readExternal(url);
                    descriptor.setLoader(loader);
                    found.add(descriptor);
                }
            } catch (Exception e) {
                getLogger().warn("Cannot read the plug-in descriptors on the class path", e);
            }
            ourClassPathPlugins = found;
        }
        return ourClassPathPlugins;
    }
}

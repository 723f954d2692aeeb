// Stand-in for the IntelliJ Platform's RepositoryHelper (com.intellij.ide.plugins.RepositoryHelper), which Debian's
// 183 jars lack: reads the plug-in list of a repository URL (HTTP GET): an updatePlugins.xml of
// <plugin id=".." url=".." version=".."> elements, or a full list of <idea-plugin> elements.
package com.intellij.ide.plugins;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.xmlb.JDOMXIncluder;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class RepositoryHelper {
    private RepositoryHelper() {
    }

    @NotNull
    public static List<IdeaPluginDescriptor> loadPlugins(@NotNull String repositoryUrl, @Nullable ProgressIndicator indicator)
            throws IOException {
        // The indicator is never used and the URL is fetched exactly as given. The platform's
        // version reads the download through the indicator, which shows progress and allows
        // cancelling, and adds the IDE's build number to the query.
        String text = HttpRequests.request(repositoryUrl).readString();
        Element root;
        try {
            root = JDOMUtil.load(text);
        } catch (Exception e) {
            throw new IOException("Invalid plug-in list at " + repositoryUrl + ": " + e.getMessage(), e);
        }
        List<IdeaPluginDescriptor> plugins = new ArrayList<>();
        collect(root, new URL(repositoryUrl), plugins);
        return plugins;
    }

    private static void collect(Element element, URL base, List<IdeaPluginDescriptor> plugins) throws IOException {
        if ("idea-plugin".equals(element.getName())) {
            plugins.add(read(element.clone(), base));
            return;
        }
        if ("plugin".equals(element.getName()) && element.getAttributeValue("id") != null) {
            Element plugin = new Element("idea-plugin");
            plugin.setAttribute("url", new URL(base, element.getAttributeValue("url", "")).toString());
            plugin.addContent(new Element("id").setText(element.getAttributeValue("id")));
            plugin.addContent(new Element("name").setText(element.getChildTextTrim("name") != null
                    ? element.getChildTextTrim("name") : element.getAttributeValue("id")));
            plugin.addContent(new Element("version").setText(element.getAttributeValue("version", "")));
            for (String child : new String[] {"description", "change-notes", "idea-version", "vendor"}) {
                Element value = element.getChild(child);
                if (value != null) {
                    plugin.addContent(value.clone());
                }
            }
            plugins.add(read(plugin, base));
            return;
        }
        for (Element child : element.getChildren()) {
            collect(child, base, plugins);
        }
    }

    private static IdeaPluginDescriptor read(Element element, URL base) throws IOException {
        IdeaPluginDescriptorImpl descriptor = new IdeaPluginDescriptorImpl(new File(base.getPath()), false);
        try {
            descriptor.readExternal(element, base, JDOMXIncluder.DEFAULT_PATH_RESOLVER);
        } catch (Exception e) {
            throw new IOException("Invalid plug-in entry: " + e.getMessage(), e);
        }
        return descriptor;
    }
}

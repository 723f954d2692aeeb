/*
 * Reads the plugin.xml descriptor visible to this class and turns it into a Plugin with one
 * EngineFactory per loadable Engine element. Construction parses the descriptor twice. The field
 * initializer builds the bare plugin, which covers the id, the provider and the duplicate check.
 * The constructor then computes the code location and loads the engine and option classes.
 * loadInitialPlugins registers the resulting core plugin in the static Plugin registry under a
 * null URI; a second call finds that entry and throws.
 */
package com.huawei.codemars.core.engine;

import com.huawei.codemars.analyzer.CodeMars;
import com.huawei.codemars.bean.Language;
import com.huawei.codemars.cli.options.IengineOptions;
import com.huawei.codemars.io.IO;
import com.huawei.codemars.util.XmlUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.CheckForNull;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Helper class to load plugin.xml files and convert them to {@link Plugin}
 * objects.
 *
 */
public class PluginLoader {
    static boolean lazyInitialization = false;
    /**
     * Plugin ids seen by any loader in this process; a descriptor whose id is already recorded is
     * rejected.
     */
    static HashSet<String> loadedPluginIds = new HashSet<>();
    static LinkedList<PluginLoader> partiallyInitialized = new LinkedList<>();

    private static final Logger LOG = LoggerFactory.getLogger(PluginLoader.class);
    private static final String XPATH_ENGINE_PROVIDER = "/CodeMarsPlugin/@provider";
    private static final String XPATH_ENGINE_PLUGIN_ID = "/CodeMarsPlugin/@pluginid";
    private final URL loadedFrom;
    private final URI loadedFromUri;
    private ClassLoader classLoader = getClass().getClassLoader();
    /**
     * Field initializers run before the constructor body, so init() executes before loadedFrom and
     * loadedFromUri are assigned and must not use them; loadPluginComponents later uses this
     * plugin and the classLoader set above.
     */
    private final Plugin plugin = init();

    public PluginLoader() throws PluginException {
        loadedFrom = computeCoreUrl();

        try {
            loadedFromUri = loadedFrom.toURI();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("Failed to parse uri: " + loadedFrom);
        }

        loadPluginComponents();
    }

    private static URL computeCoreUrl() {
        // Turns the class name into its resource path, e.g.
        // com/huawei/codemars/analyzer/CodeMars.class.
        String codeMarsClassFile = CodeMars.class.getName().replace('.', '/') + ".class";
        URL classUrl = CodeMars.class.getClassLoader().getResource(codeMarsClassFile);
        if (classUrl == null) {
            throw new IllegalStateException("Failed to load " + codeMarsClassFile);
        }

        try {
            String urlString = classUrl.toString();
            URL coreUrl;

            // For jar:file:/lib/app.jar!/com/huawei/codemars/analyzer/CodeMars.class, dropping the
            // four-character jar: prefix and everything from !/ gives file:/lib/app.jar. For
            // file:/lib/classes/com/huawei/codemars/analyzer/CodeMars.class, cutting off the class
            // path gives file:/lib/classes/.
            if (urlString.startsWith("jar:") && urlString.endsWith("!/" + codeMarsClassFile)) {
                urlString = urlString.substring(4, urlString.indexOf("!/"));
                coreUrl = new URL(urlString);
            } else if (urlString.endsWith(codeMarsClassFile)) {
                urlString = urlString.substring(0, urlString.indexOf(codeMarsClassFile));
                coreUrl = new URL(urlString);
            } else {
                throw new IllegalArgumentException("Unknown url shema: " + urlString);
            }

            return coreUrl;
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Failed to parse url: " + classUrl);
        }
    }

    private Plugin init() throws PluginException {
        Document pluginDescriptor = getPluginDescriptor();
        return constructMinimalPlugin(pluginDescriptor);
    }

    private void loadPluginComponents() throws PluginException {
        Document pluginDescriptor = getPluginDescriptor();

        // Every /CodeMarsPlugin/Engine element yields at most one factory, added to the plugin in
        // document order.
        List<Node> engineNodeList = XmlUtil.selectNodes(pluginDescriptor, "/CodeMarsPlugin/Engine");

        for (Node engineNode : engineNodeList) {
            String engineId = engineNode.valueOf("@engineId");
            String languageStr = engineNode.valueOf("@language");
            String name = engineNode.valueOf("@name");
            // Boolean.valueOf is true only for the text true in any letter case, so a missing
            // attribute means not compiled.
            boolean isCompiled = Boolean.valueOf(engineNode.valueOf("@isCompiled"));
            String className = engineNode.valueOf("@class");

            // Only an empty language attribute is rejected here; interpreting the value is left to
            // Language.toLanguages.
            if ("".equals(languageStr)) {
                throw new PluginException("engine language is empty or null of " + engineNode.getPath());
            }

            Class<?> engineClass = null;

            try {
                engineClass = classLoader.loadClass(className);
                if (!AbstractExecutor.class.isAssignableFrom(engineClass)) {
                    throw new PluginException("Class " + className + " does not implement AbstractExecutor");
                }
            } catch (ClassNotFoundException e) {
                LOG.info("create engine {} failed", className);
                continue;
            }

            Node optionNode = XmlUtil.selectNode(engineNode, "Options");

            Class<?> optionClass = null;
            String optionClassName = null;
            if (optionNode != null) {
                optionClassName = optionNode.valueOf("@class");
                try {
                    optionClass = classLoader.loadClass(optionClassName);
                    if (!IengineOptions.class.isAssignableFrom(optionClass)) {
                        throw new PluginException("Class " + optionClassName + " does not implement IengineOptions");
                    }
                } catch (ClassNotFoundException e) {
                    throw new PluginException("create engine options " + optionClassName + " failed", e);
                }
            }

            EngineFactory factory = new EngineFactory(plugin, className, engineClass, engineId,
                Language.toLanguages(languageStr), name, isCompiled, optionClassName, optionClass);
            this.plugin.addEngineFactory(factory);
        }
    }

    public Document getPluginDescriptor() throws PluginException {
        String name = "plugin.xml";
        URL engineXmlUrl = getResource(name);

        // Reached both when no resource exists and when IO.verifyUrl rejects the URL that was
        // found.
        if (engineXmlUrl == null) {
            throw new PluginException("Couldn't find \"" + name + "\" in plugin " + this);
        }

        try {
            return XmlUtil.getDocument(engineXmlUrl.openStream());
        } catch (DocumentException | IOException | SAXException e) {
            throw new PluginException("failed to parse plugin", e);
        }
    }

    /**
     * This method enables the loading of resources from the engine ".jar" file.
     */
    public URL getResource(String name) {
        URL url = getCoreResource(name);

        if (url == null || !IO.verifyUrl(url)) {
            return null;
        }

        return url;
    }

    /**
     * Tries the name relative to this class's package, then from the classpath root, then through
     * the class loader, returning the first hit.
     */
    @CheckForNull
    static URL getCoreResource(String name) {
        URL url = PluginLoader.class.getResource(name);

        if (url != null) {
            return url;
        }

        url = PluginLoader.class.getResource("/" + name);
        if (url != null) {
            return url;
        }

        url = PluginLoader.class.getClassLoader().getResource(name);
        return url;
    }

    private Plugin constructMinimalPlugin(Document pluginDescriptor) throws PluginException {
        String pluginId = pluginDescriptor.valueOf(PluginLoader.XPATH_ENGINE_PLUGIN_ID);
        // A missing or empty pluginid attribute is rejected; unlike provider below, the id is not
        // trimmed.
        if ("".equals(pluginId)) {
            throw new PluginException("invalid plugin id of " + pluginDescriptor.getPath());
        }

        // HashSet.add returns false for an id already recorded, which makes a duplicate fatal; the
        // id stays recorded even if the provider check below then fails.
        if (!loadedPluginIds.add(pluginId)) {
            throw new PluginException("duplicate plugin of " + pluginId);
        }

        Plugin constructedPlugin = new Plugin(pluginId, this);
        String provider = pluginDescriptor.valueOf(PluginLoader.XPATH_ENGINE_PROVIDER).trim();
        if ("".equals(provider)) {
            throw new PluginException("engine provider is empty or null of " + pluginDescriptor.getPath());
        }

        constructedPlugin.setProvider(provider);
        return constructedPlugin;
    }

    public static synchronized void loadInitialPlugins() {
        lazyInitialization = true;
        loadCorePlugins();
        installStandardPlugins();
    }

    private static void loadCorePlugins() {
        try {
            // The core plugin lives under the null URI, so finding an entry there means loading
            // already happened, and a second load is refused.
            if (Plugin.getPlugin(null) != null) {
                throw new IllegalStateException("loaded ok");
            }

            Plugin.putPlugin(null, new PluginLoader().getPlugin());
        } catch (PluginException e) {
            throw new IllegalStateException("Unable to load core plugin", e);
        }
    }

    private static void installStandardPlugins() {
    }

    public Plugin getPlugin() {
        if (this.plugin == null) {
            throw new AssertionError("plugin not already loaded");
        }

        return this.plugin;
    }

    public URL getUrl() {
        return this.loadedFrom;
    }

}

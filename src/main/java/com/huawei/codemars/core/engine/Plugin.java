/*
 * Represents a loaded plugin and keeps a static, insertion-ordered registry of all plugins keyed
 * by the URI they came from. Each plugin holds its id, the loader that built it, an optional
 * provider and the engine factories added during loading. Static registry access is synchronized
 * on the class. getAllPlugins returns a copy, so iterating that copy is unaffected by later
 * registrations.
 */
package com.huawei.codemars.core.engine;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

/**
 * This class represents a single plugin.
 *
 */
public class Plugin {
    /**
     * A linked hash map allows the null key under which the core plugin is registered.
     */
    static Map<URI, Plugin> allPlugins = Maps.newLinkedHashMap();
    private final String pluginId;
    private final PluginLoader pluginLoader;
    private String provider;
    private final List<EngineFactory> engineFactoryList;

    public Plugin(String pluginId, @Nonnull PluginLoader pluginLoader) {
        this.pluginId = pluginId;
        this.pluginLoader = pluginLoader;
        this.engineFactoryList = Lists.newArrayList();
    }

    @CheckForNull
    static synchronized Plugin getPlugin(URI uri) {
        return allPlugins.get(uri);
    }

    @CheckForNull
    static synchronized Plugin putPlugin(URI uri, Plugin plugin) {
        // Returns the plugin previously stored under that URI, or null if there was none.
        return allPlugins.put(uri, plugin);
    }

    @CheckForNull
    public static synchronized Plugin getByPluginId(String name) {
        if (name == null) {
            return null;
        }

        for (Plugin plugin : allPlugins.values()) {
            if (name.equals(plugin.getPluginId())) {
                return plugin;
            }
        }

        return null;
    }

    public PluginLoader getPluginLoader() {
        return pluginLoader;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @CheckForNull
    public String getProvider() {
        return provider;
    }

    public void addEngineFactory(EngineFactory factory) {
        engineFactoryList.add(factory);
    }

    public Collection<EngineFactory> getEngineFactories() {
        return engineFactoryList;
    }

    public static synchronized Collection<Plugin> getAllPlugins() {
        return new ArrayList<>(allPlugins.values());
    }
}

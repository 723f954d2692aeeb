/*
 * Keeps a process-wide registry of engine factories, indexed three ways: an ordered list, a map by
 * engine name and a map from each language to the engines that support it. The single instance is
 * built on the first call to instance(). Building it triggers initial plugin loading and then
 * registers the factories of every plugin known at that moment. Plugins registered later are only
 * added if loadPlugin is called for them.
 */
package com.huawei.codemars.core.engine;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.huawei.codemars.bean.Language;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is a collection of engine factories.
 *
 */
public class EngineFactoryCollection {
    private static final Logger LOG = LoggerFactory.getLogger(EngineFactoryCollection.class);
    private static EngineFactoryCollection theInstance;
    private static final Object LOCK = new Object();
    private final List<EngineFactory> factoryList;
    private final Map<String, EngineFactory> factoriesByName;
    private final Map<Language, List<EngineFactory>> factoriesByLanguage;

    private EngineFactoryCollection() {
        factoryList = Lists.newArrayList();
        factoriesByName = Maps.newHashMap();
        factoriesByLanguage = Maps.newHashMap();
        PluginLoader.loadInitialPlugins();
        Iterator<Plugin> iterator = Plugin.getAllPlugins().iterator();

        while (iterator.hasNext()) {
            final Plugin plugin = iterator.next();
            loadPlugin(plugin);
        }
    }

    public static EngineFactoryCollection instance() {
        // Creation happens inside the lock, so concurrent first calls construct the collection and
        // load plugins only once.
        synchronized (LOCK) {
            if (theInstance == null) {
                theInstance = new EngineFactoryCollection();
            }

            return theInstance;
        }
    }

    void loadPlugin(Plugin plugin) {
        Iterator<EngineFactory> iterator = plugin.getEngineFactories().iterator();

        while (iterator.hasNext()) {
            registerEngine(iterator.next());
        }
    }

    void registerEngine(EngineFactory factory) {
        String engineName = factory.getName();

        // EngineFactory defines no equals, so only the same instance counts as already registered;
        // such a repeat is logged and still indexed again below.
        if (!factoryList.contains(factory)) {
            factoryList.add(factory);
        } else {
            LOG.info("Trying to add already registered factory: {} , {}", factory, factory.getPlugin());
        }

        // A later factory with the same name replaces the earlier one in this map.
        factoriesByName.put(engineName, factory);
        Language[] languageArray = factory.getLanguages();

        // A factory with no languages stays in the list and can be found by name, but never by
        // language.
        if (languageArray == null) {
            LOG.warn("Language is null");
            return;
        }

        for (Language language : languageArray) {
            if (factoriesByLanguage.containsKey(language)) {
                List<EngineFactory> currentEngines = factoriesByLanguage.get(language);
                currentEngines.add(factory);
            } else {
                List<EngineFactory> currentEngines = new ArrayList<>();
                currentEngines.add(factory);
                factoriesByLanguage.put(language, currentEngines);
            }
        }
    }

    public Iterable<EngineFactory> getFactories() {
        return factoryList;
    }

    public EngineFactory getFactory(String name) {
        return factoriesByName.get(name);
    }

    public List<EngineFactory> getFactoriesByLanguage(Language language) {
        // Returns a new empty list for an unknown language; that list is not stored in the map.
        return factoriesByLanguage.getOrDefault(language, new ArrayList<>());
    }
}

/*
 * Describes one engine declared by a plugin and creates its executor and, optionally, its options
 * object through reflection-based creators. It records the engine id, name, class name, supported
 * languages and whether the engine is compiled, and it answers language-support queries. Plugin
 * loading builds one instance per engine entry, and the factory collection indexes these instances
 * by name and by language.
 */
package com.huawei.codemars.core.engine;

import com.huawei.codemars.bean.Language;
import com.huawei.codemars.cli.options.IengineOptions;
import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.exception.CodeMarsException;

import java.util.Arrays;

import javax.annotation.Nonnull;

public class EngineFactory {

    private final Plugin plugin;
    private final String className;
    private final String engineId;
    private final Language[] languages;
    private final String name;
    private final boolean isCompiled;
    private final ReflectionEngineCreator engineCreator;
    private String engineOptionClassName = null;
    private ReflectionEngineOptionsCreator engineOptionsCreator = null;

    public EngineFactory(@Nonnull Plugin plugin, @Nonnull String className, Class<?> engineClass, String engineId, 
                         Language[] languages, String name, boolean isCompiled, String engineOptionClassName, 
                         Class<?> engineOptionClass) {
        this.plugin = plugin;
        this.engineId = engineId;
        // The language array is copied here and again in getLanguages, so callers cannot change
        // the stored languages through either array.
        this.languages = languages == null ? null : Arrays.copyOf(languages, languages.length);
        this.name = name;
        this.isCompiled = isCompiled;
        this.className = className;
        this.engineCreator = new ReflectionEngineCreator(engineClass);

        // Options support is enabled only when both the class name and the class are given;
        // otherwise hasEngineOptions is false and createEngineOptions returns null.
        if (engineOptionClassName != null && engineOptionClass != null) {
            this.engineOptionClassName = engineOptionClassName;
            this.engineOptionsCreator = new ReflectionEngineOptionsCreator(engineOptionClass);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Compares with ==, so a match must be the same Language reference; a factory built with null
     * languages supports nothing.
     */
    public boolean isSupported(Language language) {
        if (languages == null) {
            return false;
        }

        for (Language current : languages) {
            if (current == language) {
                return true;
            }
        }

        return false;
    }

    public Language[] getLanguages() {
        return languages == null ? null : Arrays.copyOf(languages, languages.length);
    }

    public String getEngineId() {
        return engineId;
    }

    public AbstractExecutor createEngineExecutor(EngineContext context) throws CodeMarsException {
        return engineCreator.createEngineExecutor(context);
    }

    public boolean hasEngineOptions() {
        return engineOptionsCreator != null;
    }
    
    public IengineOptions createEngineOptions() throws CodeMarsException {
        if (engineOptionsCreator == null) {
            return null;
        }

        return engineOptionsCreator.createEngineOptions();
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /**
     * Returns the engine class name the factory was built with.
     */
    @Nonnull
    public String getFullName() {
        return className;
    }

    public String getOptionClassName() {
        return this.engineOptionClassName;
    }

    public boolean isCompiled() {
        return this.isCompiled;
    }
}

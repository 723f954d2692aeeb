/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.codeStyle.CodeStyleSettings (not in Debian's 183 jars):
 * the container of a project's code style: the common settings of each language and each custom settings
 * class, made on first request.
 */
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class CodeStyleSettings {
    public static final int END_OF_LINE = CommonCodeStyleSettings.END_OF_LINE;

    private final Map<Language, CommonCodeStyleSettings> commonSettings = new HashMap<>();
    private final Map<Class<?>, CustomCodeStyleSettings> customSettings = new HashMap<>();

    @NotNull
    public CommonCodeStyleSettings getCommonSettings(Language language) {
        return commonSettings.computeIfAbsent(language, key -> new CommonCodeStyleSettings(this, key));
    }

    /** The settings of the given class, made with its constructor that takes this container. */
    @NotNull
    public <T extends CustomCodeStyleSettings> T getCustomSettings(@NotNull Class<T> settingsClass) {
        CustomCodeStyleSettings settings = customSettings.get(settingsClass);
        if (settings == null) {
            try {
                settings = settingsClass.getConstructor(CodeStyleSettings.class).newInstance(this);
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                     | InvocationTargetException e) {
                throw new IllegalStateException("cannot make " + settingsClass.getName(), e);
            }
            customSettings.put(settingsClass, settings);
        }
        return settingsClass.cast(settings);
    }
}

/*
 * Registers code style settings for the HML language with the IDE. The provider supplies an
 * HmlStyleSettings object for the language's custom settings. When the settings page opens, it
 * supplies a configurable titled with DISPLAY_NAME whose panel is a tabbed language code-style
 * panel bound to HmlLanguage.INSTANCE. The configurable receives both the stored settings and a
 * model copy and forwards them to its base class.
 */
package com.huawei.ace.language.formatter;

import com.huawei.ace.language.HmlLanguage;
import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * HmlCodeStyleSettingsProvider
 */
public class HmlCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
    /**
     * Name for code style configurable
     */
    public static final String DISPLAY_NAME = "HML";

    @Override
    public String getConfigurableDisplayName() {
        return DISPLAY_NAME;
    }

    @Nullable
    @Override
    public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
        // A new HmlStyleSettings is made on each call, wrapping the settings container the
        // platform passes in.
        return new HmlStyleSettings(settings);
    }

    @Nullable
    @Override
    public Language getLanguage() {
        return HmlLanguage.INSTANCE;
    }

    @Override
    public @NotNull CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings settings,
            @NotNull CodeStyleSettings modelSettings) {
        // Both settings objects are passed unchanged to the configurable, which hands them to
        // CodeStyleAbstractConfigurable together with DISPLAY_NAME as the page title.
        return new HmlCodeStyleConfigurable(settings, modelSettings);
    }

    private static class HmlCodeStyleMainPanel extends TabbedLanguageCodeStylePanel {
        HmlCodeStyleMainPanel(CodeStyleSettings currentSettings, CodeStyleSettings settings) {
            super(HmlLanguage.INSTANCE, currentSettings, settings);
        }
    }

    private static class HmlCodeStyleConfigurable extends CodeStyleAbstractConfigurable {
        HmlCodeStyleConfigurable(CodeStyleSettings settings, CodeStyleSettings cloneSettings) {
            super(settings, cloneSettings, DISPLAY_NAME);
        }

        @Override
        protected CodeStyleAbstractPanel createPanel(CodeStyleSettings settings) {
            // Pairs the base class's current settings with the settings given to this call, and
            // binds the panel to HmlLanguage.INSTANCE.
            return new HmlCodeStyleMainPanel(getCurrentSettings(), settings);
        }
    }
}

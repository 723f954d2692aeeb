/*
 * Plugs the C/C++ code style into the IDE settings. createCustomSettings supplies the language's
 * own settings object for each CodeStyleSettings. getLanguage ties the provider to CPPLanguage.
 * createConfigurable builds the settings page whose panel edits those settings.
 */
package com.huawei.ideacpp.editor.formatter;

import com.huawei.ideacpp.editor.CPPCodeStyleSettings;
import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

/**
 * C/C++ 代码风格设置：提供 CPPCodeStyleSettings 和以 CPPCodeStylePanel 为面板的设置页
 */
public class CPPCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
    @Override
    public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
        return new CPPCodeStyleSettings(settings);
    }

    @Override
    public Language getLanguage() {
        return CPPLanguage.INSTANCE;
    }

    @NotNull
    @Override
    public CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings settings, @NotNull CodeStyleSettings modelSettings) {
        // The anonymous configurable has "C/C++" as its display name and overrides only how its
        // panel is created.
        return new CodeStyleAbstractConfigurable(settings, modelSettings, "C/C++") {
            @Override
            protected CodeStyleAbstractPanel createPanel(CodeStyleSettings settings) {
                // Here settings is the createPanel parameter, which shadows the outer one; the
                // panel also receives getCurrentSettings.
                return new CPPCodeStylePanel(getCurrentSettings(), settings);
            }
        };
    }
}

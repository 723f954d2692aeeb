/*
 * Settings page for C++ code style, built on the platform's tabbed language panel with the current
 * and edited settings.
 */
package com.huawei.ideacpp.editor.formatter;

import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.application.options.TabbedLanguageCodeStylePanel;
import com.intellij.psi.codeStyle.CodeStyleSettings;

class CPPCodeStylePanel extends TabbedLanguageCodeStylePanel {
    CPPCodeStylePanel(final CodeStyleSettings currentSettings, final CodeStyleSettings settings) {
        super(CPPLanguage.INSTANCE, currentSettings, settings);
    }
}

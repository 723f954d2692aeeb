/*
 * Stand-in for IntelliJ Platform's com.intellij.application.options.TabbedLanguageCodeStylePanel (not in
 * Debian's 183 jars): the code style panel of one language, with a tab per kind of setting.
 */
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public abstract class TabbedLanguageCodeStylePanel extends CodeStyleAbstractPanel {
    protected TabbedLanguageCodeStylePanel(Language language, CodeStyleSettings currentSettings,
                                           CodeStyleSettings settings) {
        super(settings);
    }
}

/*
 * Stand-in for IntelliJ Platform's com.intellij.application.options.CodeStyleAbstractConfigurable (not in
 * Debian's 183 jars): a code style settings page whose panel the subclass makes.
 */
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public abstract class CodeStyleAbstractConfigurable implements CodeStyleConfigurable {
    private final CodeStyleSettings currentSettings;
    private final CodeStyleSettings settings;
    private final String displayName;
    private CodeStyleAbstractPanel panel;

    /**
     * @param settings the stored settings
     * @param cloneSettings the copy the page edits
     */
    protected CodeStyleAbstractConfigurable(CodeStyleSettings settings, CodeStyleSettings cloneSettings,
                                            String displayName) {
        this.currentSettings = settings;
        this.settings = cloneSettings;
        this.displayName = displayName;
    }

    /** The page's panel over the given settings. */
    protected abstract CodeStyleAbstractPanel createPanel(CodeStyleSettings settings);

    public CodeStyleSettings getCurrentSettings() {
        return currentSettings;
    }

    /** The panel, made on first request over the copy. */
    public CodeStyleAbstractPanel getPanel() {
        if (panel == null) {
            panel = createPanel(settings);
        }
        return panel;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}

// Stand-in for the IntelliJ Platform's UnnamedConfigurable (com.intellij.openapi.options.UnnamedConfigurable), which
// Debian's 183 jars lack: a settings page's component, its modified state and its apply/reset.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface UnnamedConfigurable {
    JComponent createComponent();

    boolean isModified();

    void apply() throws ConfigurationException;

    default void reset() {
    }

    default void disposeUIResources() {
    }
}

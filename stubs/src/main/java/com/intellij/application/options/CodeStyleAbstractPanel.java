/*
 * Stand-in for IntelliJ Platform's com.intellij.application.options.CodeStyleAbstractPanel (not in Debian's
 * 183 jars): the panel of a code style settings page, editing a settings object.
 */
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;

public abstract class CodeStyleAbstractPanel {
    /** A panel editing the given settings. */
    protected CodeStyleAbstractPanel(CodeStyleSettings settings) {
    }
}

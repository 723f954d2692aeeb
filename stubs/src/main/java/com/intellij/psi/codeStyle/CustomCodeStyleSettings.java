/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.codeStyle.CustomCodeStyleSettings (not in Debian's 183
 * jars): a language's own code style options, kept in a CodeStyleSettings container under a tag name.
 */
package com.intellij.psi.codeStyle;

public abstract class CustomCodeStyleSettings {
    private final String tagName;
    private final CodeStyleSettings container;

    protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
        this.tagName = tagName;
        this.container = container;
    }
}

/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.codeStyle.CodeStyleConfigurable (not in Debian's 183
 * jars): a language's code style settings page. (The platform's also is an options Configurable, which the
 * code does not call on it.)
 */
package com.intellij.psi.codeStyle;

public interface CodeStyleConfigurable {
    /** The page's title. */
    String getDisplayName();
}

/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable (not in Debian's
 * 183 jars): what a settings page lets a LanguageCodeStyleSettingsProvider choose: the options it shows.
 */
package com.intellij.psi.codeStyle;

public interface CodeStyleSettingsCustomizable {
    /** Options of the commenter tab. */
    enum CommenterOption {
        LINE_COMMENT_AT_FIRST_COLUMN, BLOCK_COMMENT_AT_FIRST_COLUMN
    }

    /** Shows the standard options of these names. */
    void showStandardOptions(String... optionNames);
}

/*
 * Stand-in for the IntelliJ Platform's com.intellij.spellchecker.inspections.IdentifierSplitter (not in Debian's 183
 * jars; the spell checker is a host plug-in): the splitter for identifiers (words of camelCase and snake_case).
 */
package com.intellij.spellchecker.inspections;

public final class IdentifierSplitter implements Splitter {
    private static final IdentifierSplitter INSTANCE = new IdentifierSplitter();

    public static IdentifierSplitter getInstance() {
        return INSTANCE;
    }
}

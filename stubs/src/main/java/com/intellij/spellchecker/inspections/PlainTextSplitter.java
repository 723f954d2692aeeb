/*
 * Stand-in for the IntelliJ Platform's com.intellij.spellchecker.inspections.PlainTextSplitter (not in Debian's 183
 * jars; the spell checker is a host plug-in): the splitter for plain text such as string literals.
 */
package com.intellij.spellchecker.inspections;

public final class PlainTextSplitter implements Splitter {
    private static final PlainTextSplitter INSTANCE = new PlainTextSplitter();

    public static PlainTextSplitter getInstance() {
        return INSTANCE;
    }
}

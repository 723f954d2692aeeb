/*
 * Stand-in for the IntelliJ Platform's com.intellij.spellchecker.inspections.Splitter (not in Debian's 183 jars; the
 * spell checker is a host plug-in): how the host's spell checker cuts a text into the words it checks.
 */
package com.intellij.spellchecker.inspections;

public interface Splitter {
}

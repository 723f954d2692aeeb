/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.generation.MemberChooserObject (not in Debian's 183
 * jars): an entry of the member chooser, shown by its text.
 */
package com.intellij.codeInsight.generation;

import org.jetbrains.annotations.NotNull;

public interface MemberChooserObject {
    @NotNull
    String getText();
}

/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.InsertHandler (not in Debian's 183 jars):
 * what runs after a chosen lookup item's string has been inserted.
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

public interface InsertHandler<T extends LookupElement> {
    void handleInsert(@NotNull InsertionContext context, @NotNull T item);
}

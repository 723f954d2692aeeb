/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.DefaultCompletionContributor (not in
 * Debian's 183 jars): the general-purpose contributor that language contributors may build on.
 */
package com.intellij.codeInsight.completion;

public class DefaultCompletionContributor extends CompletionContributor {
}

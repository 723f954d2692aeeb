/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.CompletionResultSet (not in Debian's 183
 * jars): collects the lookup elements that its prefix matcher accepts, each with the prefix it matched (the text
 * the element will replace). Result sets made by withPrefixMatcher share the collected elements and the stopped
 * state with the set they come from.
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

public class CompletionResultSet {
    private final PrefixMatcher myPrefixMatcher;
    private final Map<LookupElement, String> myCollected;
    private final boolean[] myStopped;

    /** collected: an insertion-ordered map that receives each accepted element with its prefix. */
    public CompletionResultSet(@NotNull PrefixMatcher prefixMatcher, @NotNull Map<LookupElement, String> collected) {
        this(prefixMatcher, collected, new boolean[1]);
    }

    private CompletionResultSet(PrefixMatcher prefixMatcher, Map<LookupElement, String> collected, boolean[] stopped) {
        myPrefixMatcher = prefixMatcher;
        myCollected = collected;
        myStopped = stopped;
    }

    @NotNull
    public PrefixMatcher getPrefixMatcher() {
        return myPrefixMatcher;
    }

    /** Adds the element when the prefix matcher accepts one of its lookup strings. */
    public void addElement(LookupElement element) {
        if (element != null && myPrefixMatcher.prefixMatches(element)) {
            myCollected.put(element, myPrefixMatcher.getPrefix());
        }
    }

    public void addAllElements(@NotNull Iterable<? extends LookupElement> elements) {
        for (LookupElement element : elements) {
            addElement(element);
        }
    }

    @NotNull
    public CompletionResultSet withPrefixMatcher(@NotNull PrefixMatcher matcher) {
        return new CompletionResultSet(matcher, myCollected, myStopped);
    }

    @NotNull
    public CompletionResultSet withPrefixMatcher(@NotNull String prefix) {
        return withPrefixMatcher(myPrefixMatcher.cloneWithPrefix(prefix));
    }

    /** No contributor after the current one is asked. */
    public void stopHere() {
        myStopped[0] = true;
    }

    public boolean isStopped() {
        return myStopped[0];
    }
}

/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.PrefixMatcher (not in Debian's 183 jars):
 * decides which lookup strings match the text typed before the caret. A name matches when it starts with the
 * prefix (case aside) or when the prefix's fragments begin its successive words ("gCM" matches "getCaretModel").
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

public class PrefixMatcher {
    private final String myPrefix;

    public PrefixMatcher(@NotNull String prefix) {
        myPrefix = prefix;
    }

    @NotNull
    public String getPrefix() {
        return myPrefix;
    }

    public boolean prefixMatches(@NotNull String name) {
        if (name.regionMatches(true, 0, myPrefix, 0, myPrefix.length())) {
            return true;
        }
        return !myPrefix.isEmpty() && matchesWordStarts(name, 0, 0);
    }

    public boolean prefixMatches(@NotNull LookupElement element) {
        for (String lookupString : element.getAllLookupStrings()) {
            if (prefixMatches(lookupString)) {
                return true;
            }
        }
        return false;
    }

    @NotNull
    public PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
        return new PrefixMatcher(prefix);
    }

    /** Matches prefix[p..] against name[n..], where each step either continues the current word or jumps to a word start. */
    private boolean matchesWordStarts(String name, int p, int n) {
        if (p == myPrefix.length()) {
            return true;
        }
        char wanted = myPrefix.charAt(p);
        if (n < name.length() && p > 0 && Character.toLowerCase(name.charAt(n)) == wanted
                && matchesWordStarts(name, p + 1, n + 1)) {
            return true;
        }
        for (int i = n; i < name.length(); i++) {
            if (isWordStart(name, i) && Character.toLowerCase(name.charAt(i)) == Character.toLowerCase(wanted)
                    && matchesWordStarts(name, p + 1, i + 1)) {
                return true;
            }
            if (p == 0) {
                break;
            }
        }
        return false;
    }

    private static boolean isWordStart(String name, int i) {
        if (i == 0) {
            return true;
        }
        char c = name.charAt(i);
        char before = name.charAt(i - 1);
        return Character.isUpperCase(c) && !Character.isUpperCase(before)
                || Character.isLetterOrDigit(c) && !Character.isLetterOrDigit(before);
    }

    @Override
    public String toString() {
        return myPrefix;
    }
}

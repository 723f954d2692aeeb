/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.Spacing (not in Debian's 183 jars):
 * the whitespace allowed between two neighbouring blocks.
 */
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.Nullable;

public class Spacing {
    private final int minSpaces;
    private final int maxSpaces;
    private final int minLineFeeds;
    private final boolean keepLineBreaks;
    private final int keepBlankLines;
    private final TextRange dependency;

    protected Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines,
                      @Nullable TextRange dependency) {
        this.minSpaces = minSpaces;
        this.maxSpaces = Math.max(minSpaces, maxSpaces);
        this.minLineFeeds = minLineFeeds;
        this.keepLineBreaks = keepLineBreaks;
        this.keepBlankLines = keepBlankLines;
        this.dependency = dependency;
    }

    /**
     * @param minSpaces fewest spaces when both blocks stay on one line
     * @param maxSpaces most spaces when both blocks stay on one line
     * @param minLineFeeds fewest line breaks between the blocks
     * @param keepLineBreaks whether line breaks already in the text are kept
     * @param keepBlankLines most blank lines kept from the text
     */
    public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks,
                                        int keepBlankLines) {
        return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines, null);
    }

    /** Like createSpacing with no required line break, but with one when the dependency range spans lines. */
    public static Spacing createDependentLFSpacing(int minSpaces, int maxSpaces, TextRange dependency,
                                                   boolean keepLineBreaks, int keepBlankLines) {
        return new Spacing(minSpaces, maxSpaces, 0, keepLineBreaks, keepBlankLines, dependency);
    }

    public int getMinSpaces() {
        return minSpaces;
    }

    public int getMaxSpaces() {
        return maxSpaces;
    }

    public int getMinLineFeeds() {
        return minLineFeeds;
    }

    public boolean shouldKeepLineFeeds() {
        return keepLineBreaks;
    }

    public int getKeepBlankLines() {
        return keepBlankLines;
    }

    /** The range whose line breaks require a line break here, or null. */
    @Nullable
    public TextRange getDependency() {
        return dependency;
    }

    @Override
    public String toString() {
        return "Spacing(" + minSpaces + ".." + maxSpaces + " spaces, " + minLineFeeds + " line feeds, keep "
            + keepLineBreaks + "/" + keepBlankLines + (dependency == null ? "" : ", depends on " + dependency) + ")";
    }
}

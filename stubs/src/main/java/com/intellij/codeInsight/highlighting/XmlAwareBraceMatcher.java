/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.highlighting.XmlAwareBraceMatcher (not in Debian's
 * 183 jars): a brace matcher that also pairs start and end tags, by their names.
 */
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.Nullable;

public interface XmlAwareBraceMatcher extends BraceMatcher {
    /** Whether tags of the group only match tags of the same name. */
    boolean isStrictTagMatching(FileType fileType, int braceGroupId);

    boolean areTagsCaseSensitive(FileType fileType, int braceGroupId);

    /** The name of the tag the brace token at the iterator belongs to, or null. */
    @Nullable
    String getTagName(CharSequence fileText, HighlighterIterator iterator);
}
